/*
 * Shows the fake fingerprint screen: four finger buttons, of which only the first starts visible,
 * plus two animated images. Every button shares one click listener that forwards the tapped view
 * id to the host activity as a FingerListener. The listener is set in onAttach and cleared in
 * onDetach. The host shows and hides the buttons itself, so the fragment holds no tap state.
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

public class FingerFragment extends Fragment {
	private String param1;
	private String param2;
	
	FingerListener listener;
	
	public static FingerFragment newInstance(String param1, String param2) {
		FingerFragment fragment = new FingerFragment();
		Bundle bundle = new Bundle();
		bundle.putString("param1", param1);
		bundle.putString("param2", param2);
		fragment.setArguments(bundle);
		
		return fragment;
		
	}
	
	public FingerFragment() {
		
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
		View view = inflater.inflate(R.layout.pretend_fragment_finger, container, false);
		setupViews(view);
		return view;
	}
	
	private void setupViews(View view) {
		Button btnFinger1 = (Button)view.findViewById(R.id.pretend_finger_btn_finger1);
		btnFinger1.setOnClickListener(clickListener);
		
		Button btnFinger2 = (Button)view.findViewById(R.id.pretend_finger_btn_finger2);
		btnFinger2.setOnClickListener(clickListener);
		// Buttons 2 to 4 start GONE, and PretendSubActivity reveals them one at a time, so taps
		// can only arrive in the order 1, 2, 3, 4.
		btnFinger2.setVisibility(View.GONE);
		
		Button btnFinger3 = (Button)view.findViewById(R.id.pretend_finger_btn_finger3);
		btnFinger3.setOnClickListener(clickListener);
		btnFinger3.setVisibility(View.GONE);
		
		Button btnFinger4 = (Button)view.findViewById(R.id.pretend_finger_btn_finger4);
		btnFinger4.setOnClickListener(clickListener);
		btnFinger4.setVisibility(View.GONE);
		
		ImageView imgBanner = (ImageView)view.findViewById(R.id.pretend_finger_banner_img);
		imgBanner.setAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.pretend_finger_translate));
		
		ImageView imgFinger = (ImageView)view.findViewById(R.id.pretend_finger_scan_img);
		imgFinger.setAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.pretend_finger_alpha));

	}
	
	/**
	 * It is a field initializer, so the listener exists before onCreateView wires the buttons. The
	 * null check drops taps that arrive after onDetach.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(listener!=null) {
				listener.onFingerButtonClicked(v.getId());
			}
		}
	};
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Throws if the host activity does not implement FingerListener, so a missing callback
			// fails at attach time rather than on the first tap.
			listener = (FingerListener)activity;	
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
