/*
 * Shows the lock-side fingerprint screen with all four finger buttons visible and the banner and
 * scan images animated. Each button shares one click listener that passes the tapped view id to
 * the host activity through LockFingerListener.onFingerKey. The fragment keeps no tap order or
 * pattern, so the host interprets the ids. The listener is bound in onAttach and cleared in
 * onDetach.
 */
package com.evsavel.duprivacylock.pretend;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.duapps.antivirus.R;

public class LockFingerFragment extends Fragment {
	private String param1;
	private String param2;
	
	LockFingerListener listener;
	
	public static LockFingerFragment newInstance(String param1, String param2) {
		LockFingerFragment fragment = new LockFingerFragment();
		Bundle bundle = new Bundle();
		bundle.putString("param1", param1);
		bundle.putString("param2", param2);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	public LockFingerFragment() {
		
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
		View view = inflater.inflate(R.layout.pretend_lock_fragment_finger, container, false);
		setupViews(view);
		return view;
	}
	
	private void setupViews(View view) {
		// Unlike FingerFragment, none of the buttons is hidden, so any order of taps can be
		// reported.
		Button btnFinger1 = (Button)view.findViewById(R.id.pretend_finger_btn_finger1);
		btnFinger1.setOnClickListener(clickListener);
		
		Button btnFinger2 = (Button)view.findViewById(R.id.pretend_finger_btn_finger2);
		btnFinger2.setOnClickListener(clickListener);
		
		Button btnFinger3 = (Button)view.findViewById(R.id.pretend_finger_btn_finger3);
		btnFinger3.setOnClickListener(clickListener);
		
		Button btnFinger4 = (Button)view.findViewById(R.id.pretend_finger_btn_finger4);
		btnFinger4.setOnClickListener(clickListener);
		
		ImageView imgBanner = (ImageView)view.findViewById(R.id.pretend_finger_banner_img);
		// The banner gets a translate animation and the scan image an alpha animation, both loaded
		// from resources with the view's context.
		imgBanner.setAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.pretend_finger_translate));
		
		ImageView imgFinger = (ImageView)view.findViewById(R.id.pretend_finger_scan_img);
		imgFinger.setAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.pretend_finger_alpha));

	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Taps after onDetach find a null listener and are ignored.
			if(listener!=null) {
				listener.onFingerKey(v.getId());
			}
		}
	};
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement LockFingerListener or this cast throws at attach time.
			listener = (LockFingerListener)activity;	
		}
		catch(ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
		}
		
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}
}
