/*
 * Shows the crash-screen layout and turns presses on its OK button into calls on the host
 * activity. onAttach casts the activity to CrashDialogListener and onDetach clears it, so
 * callbacks reach the host only between those two lifecycle calls. A completed long press asks for
 * the dialog with true and a plain click with false. The start and cancel of a long press toggle
 * the hand image through setCrashHandVisible.
 */
package com.evsavel.duprivacylock.pretend;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duapps.antivirus.R;

public class CrashFragment extends Fragment {

	
	private String param1;
	private String param2;
	
	/**
	 * Set from the host activity in onAttach and null after onDetach.
	 */
	CrashDialogListener listener;
	
	public static CrashFragment newInstance(String param1, String param2) {
		CrashFragment fragment = new CrashFragment();
		Bundle args = new Bundle();
		args.putString("param1", param1);
		args.putString("param2", param2);
		fragment.setArguments(args);
		return fragment;
	}
	
	public CrashFragment() {
		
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
		View view = inflater.inflate(R.layout.pretend_fragment_crash, container, false);
		setupButton(view);
		return view;
	}
	
	/**
	 * The long-press callbacks and the click listener both go on the same button, and the value
	 * 2250 is passed to LongTouchButton with the callbacks.
	 */
	private void setupButton(View view) {
		LongTouchButton btnOk = (LongTouchButton)view.findViewById(R.id.pretend_crash_btnOk);
		btnOk.setListener(new LongPressListener() {

			@Override
			public void onLongPressComplete() {
				listener.onCrashDialogRequested(true);
			}

			@Override
			public void onLongPressStart() {
				listener.setCrashHandVisible(true);
			}

			@Override
			public void onLongPressCancel() {
				listener.setCrashHandVisible(false);
			}
			
			
		}, 2250);
	
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onCrashDialogRequested(false);
			}
		});
	}
	

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			try {
				listener = (CrashDialogListener)activity;
			} catch(ClassCastException e) {
				throw new ClassCastException(activity.toString() + "**** must implement OnButtonPressListener");
			}
		}
	    
		@Override
		public void onDetach() {
			super.onDetach();
			listener = null;
		}
}
