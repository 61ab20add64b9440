/*
 * Shows the lock-side crash layout and reports the outcome of its OK button to the host activity
 * as a LockCrashListener. A completed long press sends true and a plain click sends false. The
 * start and cancel of the long press do nothing here. The listener is bound in onAttach and
 * cleared in onDetach.
 */
package com.evsavel.duprivacylock.pretend;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duapps.antivirus.R;

public class LockCrashFragment extends Fragment {

	
	private String param1;
	private String param2;
	
	LockCrashListener listener;
	
	private int tapCount = 0;
	public static LockCrashFragment newInstance(String param1, String param2) {
		LockCrashFragment fragment = new LockCrashFragment();
		Bundle args = new Bundle();
		args.putString("param1", param1);
		args.putString("param2", param2);
		fragment.setArguments(args);
		return fragment;
	}
	
	public LockCrashFragment() {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null) {
			param1 = getArguments().getString("param1");
			param2 = getArguments().getString("param2");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pretend_lock_fragment_crash, container, false);
		setupButton(view);
		return view;
	}
	
	private void setupButton(View view) {
		LongTouchButton btnOk = (LongTouchButton)view.findViewById(R.id.pretend_lock_crash_btnOk);
		// Only completion matters here, and start and cancel are left empty, so nothing changes on
		// screen while the button is held.
		btnOk.setListener(new LongPressListener() {

			@Override
			public void onLongPressComplete() {
				if(listener!=null)
					listener.onLockCrashResult(true);
			}

			@Override
			public void onLongPressStart() {
			}

			@Override
			public void onLongPressCancel() {
			}
			
			
		}, 2250);
	
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onLockCrashResult(false);
			}
		});
	}
	

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			try {
				// A host that does not implement LockCrashListener makes attach fail with
				// ClassCastException.
				listener = (LockCrashListener)activity;
			} catch(ClassCastException e) {
				throw new ClassCastException(activity.toString() + "**** must implement OnButtonPressListener");
			}
		}
	    
		@Override
		public void onDetach() {
			super.onDetach();
			// Cleared so that callbacks after detach see null, which the long-press path checks
			// for.
			listener = null;
		}
}
