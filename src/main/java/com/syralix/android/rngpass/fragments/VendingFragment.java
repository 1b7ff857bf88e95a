package com.syralix.android.rngpass.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.passgenerator.R;

/**
 * Subscription screen. The host must implement VendingListener, held from onAttach until onDetach
 * clears it.
 */
public final class VendingFragment extends Fragment {
    private VendingListener listener;
    private ImageView gifView;
    private ImageView closeView;

    public VendingFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment VendingFragment.
     */
    public static VendingFragment newInstance() {
        return new VendingFragment();
    }

    /**
     * Valid only while attached, because onDetach nulls the listener.
     */
    final void purchase() {
        this.listener.onPurchase();
    }

    public final void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof VendingListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        this.listener = (VendingListener) context;
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_vending, container, false);
        this.gifView = inflate.findViewById(R.id.gif_container);
        // Tapping the image asks the host to start the purchase, while the close icon below
        // finishes the activity.
        this.gifView.setOnClickListener(new VendingGifClickListener(this));
        // The image is loaded only while an activity is present.
        if (getActivity() != null) {
            Glide.with(getActivity()).asGif().load(R.raw.password).transition(DrawableTransitionOptions.withCrossFade()).into(this.gifView);
        }
        this.closeView = inflate.findViewById(R.id.close);
        this.closeView.setOnClickListener(new VendingCloseClickListener(this));
        return inflate;
    }

    public final void onDetach() {
        super.onDetach();
        this.listener = null;
    }
}
