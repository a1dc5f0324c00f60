/*
 * Base fragment that inflates one fixed layout, takes an integer from its arguments in onCreate,
 * and keeps the hosting context as a listener when that context implements the nested interface.
 */
package com.obdalix.android.shared.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obdalix.android.R;

public class BaseFragment extends Fragment {
    public FragmentListener listener;
    public int baseType = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = this.getArguments();
        if (b != null) {
            // With no arguments baseType keeps its initial 0, and getInt also returns 0 when the
            // key is absent.
            baseType = b.getInt("base_fragment");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement the interface leaves listener null, so check it before
        // use.
        if (context instanceof FragmentListener) {
            listener = (FragmentListener) context;
        }

    }

    public interface FragmentListener {
    }
}
