/*
 * Converts an amount typed into an input field into a points figure shown beside it, and updates
 * it on every edit. onCreateView inflates the themed layout, keeps both views in fields and
 * attaches a text watcher that reads those fields on each change. The label is hidden whenever the
 * field is empty.
 */
package com.garlaro.nestobahrain.Inaam;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;

import com.garlaro.nestobahrain.R;

public class PCalcFragment extends Fragment {
    EditText amt;
    TextView points;

    public PCalcFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Cloning the inflater with a themed wrapper makes this layout use the R.style.Login theme
        // instead of the host activity's theme.
        LayoutInflater lf = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.Login));
        View rootView = lf.inflate(R.layout.fragment_pcalc, container,false);
        points = rootView.findViewById(R.id.points);
        amt =rootView.findViewById(R.id.amt);
        amt.addTextChangedListener(pointWatcher);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private final TextWatcher pointWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            // This runs before afterTextChanged, so clearing the field shows the label for a
            // moment and then hides it there.
            points.setVisibility(View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                points.setVisibility(View.GONE);
            } else {
                int amount = Integer.parseInt(String.valueOf(amt.getText()));
                // Integer division drops the remainder: an amount of 23 shows 4 points, and any
                // amount under 5 shows 0.
                points.setText(String.valueOf(amount/5));
            }
        }
    };
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
