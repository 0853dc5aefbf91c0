/*
 * Shows an AlertDialog for editing seven audio settings and reports the saved values through a
 * callback. The constructor takes the starting values and keeps two copies: one that Reset returns
 * the widgets to, and a working copy that Save overwrites. createAndShow builds the dialog once,
 * then copies the working values into three spinners and four seek bars before each showing;
 * moving a seek bar only updates its label. Save converts widget positions back into setting
 * values, calls the listener once per setting and closes the dialog through dismiss. Several
 * settings are stored with an offset from their widget position, applied the same way in each
 * direction.
 */
package com.lanlaza.app.apis;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanlaza.app.nexplayersample.R;

/**
 * Holds one dialog per instance; the widget fields stay null until createAndShow first builds it,
 * so updateUIComponents and resetUIComponents must not run before that.
 */
public class DolbyDialog {
    /**
     * Seven consecutive numeric property ids starting at 2201, one per setting, in the same order
     * as DOLBY_BUTTON; the dialog itself reports settings by DOLBY_BUTTON key, not by these
     * numbers.
     */
    public static final int DOLBY_PROPERTY_DAP                      = 2201;
    public static final int DOLBY_PROPERTY_END_POINT                = 2202;
    public static final int DOLBY_PROPERTY_VIRTUALIZER              = 2203; // Virtualizer
    public static final int DOLBY_PROPERTY_ENHANCEMENT_GAIN         = 2204; // Enhancement Gain
    public static final int DOLBY_PROPERTY_OUTPUT_REFERENCE_LEVEL   = 2205; // Output Reference Level
    public static final int DOLBY_PROPERTY_PRESENTATION_INDEX       = 2206; // Presentation Index
    public static final int DOLBY_PROPERTY_MAIN_ASSO_PREF           = 2207; // Main Asso Pref
    public enum DOLBY_BUTTON { DOLBY_DAP, DOLBY_END_POINT, DOLBY_VIRTUALIZER, DOLBY_ENHANCEMENT_GAIN, DOLBY_OUTPUT_REFERENCE_LEVEL, DOLBY_PRESENTATION_INDEX, DOLBY_MAIN_ASSO_PREF, }
    /**
     * Receives saved values. Each Save calls it seven times in a row, in DOLBY_BUTTON declaration
     * order, with each value in setting units rather than widget positions.
     */
    public interface IDolbyListener {
        void onDolbyDialogUpdated(DOLBY_BUTTON key, int value);
    }

    private Activity                                  mActivity                                 = null;
    /**
     * May be null, in which case Save still stores the values and closes the dialog but reports
     * nothing.
     */
    private IDolbyListener                            mListener                                 = null;
    /**
     * Created lazily by createAndShow and reused afterwards, so the widget fields below always
     * belong to this single inflated view.
     */
    private AlertDialog                               mDolbyDialog                              = null;

    /**
     * Working values: the last saved settings, loaded into the widgets each time the dialog opens
     * and overwritten only by Save.
     */
    private int                                       mDolbyDAP                                 = 0;
    private int                                       mDolbyEndPoint                            = 0;
    private int                                       mDolbyVirtualizer                         = 0;
    private int                                       mDolbyEnhancementGain                     = 0;
    private int                                       mDolbyOutputReferenceLevel                = 0;
    private int                                       mDolbyPresentationIndex                   = 0;
    private int                                       mDolbyMainAssoPref                        = 0;
    /**
     * Constructor values, never changed afterwards; Reset puts the widgets back to these without
     * touching the working values.
     */
    private int                                       mDolbyDAPOrg                              = 0;
    private int                                       mDolbyEndPointOrg                         = 0;
    private int                                       mDolbyVirtualizerOrg                      = 0;
    private int                                       mDolbyEnhancementGainOrg                  = 0;
    private int                                       mDolbyOutputReferenceLevelOrg             = 0;
    private int                                       mDolbyPresentationIndexOrg                = 0;
    private int                                       mDolbyMainAssoPrefOrg                     = 0;

    /**
     * Widget references filled in by setupUIComponents during createDialog.
     */
    private Spinner                                   mDolbyDAPSpinner                          = null;
    private Spinner                                   mDolbyEndpointSpinner                     = null;
    private Spinner                                   mDolbyVirtualizerSpinner                  = null;
    private SeekBar                                   mDolbyEnhancementGainSeekbar              = null;
    private TextView                                  mDolbyEnhancementGainTextView             = null;
    private SeekBar                                   mDolbyOutputReferenceLevelSeekbar         = null;
    private TextView                                  mDolbyOutputReferenceLevelTextView        = null;
    private SeekBar                                   mDolbyPresentationIndexSeekbar            = null;
    private TextView                                  mDolbyPresentationIndexTextView           = null;
    private SeekBar                                   mDolbyMainAssoPrefSeekbar                 = null;
    private TextView                                  mDolbyMainAssoPrefTextView                = null;

    public DolbyDialog(Activity activity, IDolbyListener listener,
                       int dap,
                       int endpoint,
                       int virtualizer,
                       int enhancementgain,
                       int outputRefLevel,
                       int presentationIndex,
                       int mainAssoPref){
        mActivity = activity;
        mListener = listener;

        // Both copies start equal, so the first showing and a Reset before any Save display the
        // same values.
        mDolbyDAPOrg                        = dap;
        mDolbyEndPointOrg                   = endpoint;
        mDolbyVirtualizerOrg                = virtualizer;
        mDolbyEnhancementGainOrg            = enhancementgain;
        mDolbyOutputReferenceLevelOrg       = outputRefLevel;
        mDolbyPresentationIndexOrg          = presentationIndex;
        mDolbyMainAssoPrefOrg               = mainAssoPref;

        mDolbyDAP                           = mDolbyDAPOrg;
        mDolbyEndPoint                      = mDolbyEndPointOrg;
        mDolbyVirtualizer                   = mDolbyVirtualizerOrg;
        mDolbyEnhancementGain               = mDolbyEnhancementGainOrg;
        mDolbyOutputReferenceLevel          = mDolbyOutputReferenceLevelOrg;
        mDolbyPresentationIndex             = mDolbyPresentationIndexOrg;
        mDolbyMainAssoPref                  = mDolbyMainAssoPrefOrg;
    }

    /**
     * Create dialog for the Dolby settings.
     */
    private AlertDialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.dolby_set_up);

        // The layout must contain every view id looked up in setupUIComponents, because each
        // lookup result is used without a null check.
        View view = View.inflate(mActivity, R.layout.dolby_dialog_layout, null);

        // Setup UI components
        setupUIComponents(view);

        AlertDialog dialog = builder.setView(view).create();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Assigns rather than adds the flag, so whatever flags the window had are replaced by
        // FLAG_LAYOUT_IN_SCREEN alone.
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        dialog.getWindow().setAttributes(params);

        return dialog;
    }

    public void createAndShow() {
        // Built only on the first call; later calls reuse the same dialog and widgets.
        if (mDolbyDialog == null) {
            mDolbyDialog = createDialog();
        }
        // When the dialog is already showing nothing is refreshed, so on-screen edits are kept;
        // otherwise the widgets are reloaded from the working values, which discards edits from an
        // earlier showing that never reached Save.
        if (mDolbyDialog.isShowing() == false) {
            updateUIComponents();
            mDolbyDialog.show();
        }
    }

    private void updateUIComponents(){
        // DAP and virtualizer are stored as the spinner position itself.
        mDolbyDAPSpinner.setSelection(mDolbyDAP);
        // End point is stored one-based while the spinner is zero-based: a stored 1 selects the
        // first entry.
        mDolbyEndpointSpinner.setSelection(mDolbyEndPoint-1);
        mDolbyVirtualizerSpinner.setSelection(mDolbyVirtualizer);
        mDolbyEnhancementGainSeekbar.setProgress(mDolbyEnhancementGain);
        // The label is set directly as well, because setProgress does not call onProgressChanged
        // when the progress already has that value.
        mDolbyEnhancementGainTextView.setText(String.valueOf(mDolbyEnhancementGain));
        // Output reference level is shifted by 14: a stored -14 lands at progress 0, -5 at
        // progress 9 and 0 at progress 14.
        mDolbyOutputReferenceLevelSeekbar.setProgress(mDolbyOutputReferenceLevel+14);
        // Progress 0 reads as Default Value, matching the seek bar listener; any other level shows
        // the stored number, not the progress.
        mDolbyOutputReferenceLevelTextView.setText(mDolbyOutputReferenceLevel+14 == 0 ? "Default Value" : String.valueOf(mDolbyOutputReferenceLevel));
        // Save's inverse: a stored 65535 is "Default Value" at progress 0, and index n sits at n+1.
        mDolbyPresentationIndexSeekbar.setProgress(mDolbyPresentationIndex == 65535 ? 0 : mDolbyPresentationIndex+1);
        mDolbyPresentationIndexTextView.setText(mDolbyPresentationIndex != 65535 ? String.valueOf(mDolbyPresentationIndex) : "Default Value");
        // Main asso preference is shifted by 32: a stored 0 sits at progress 32 and a stored -32
        // at progress 0.
        mDolbyMainAssoPrefSeekbar.setProgress(mDolbyMainAssoPref+32);
        mDolbyMainAssoPrefTextView.setText(String.valueOf(mDolbyMainAssoPref));
    }
    /**
     * Applies the same mappings as updateUIComponents to the constructor values. It changes only
     * the widgets, so the dialog stays open and nothing is stored or reported until Save.
     */
    private void resetUIComponents(){
        mDolbyDAPSpinner.setSelection(mDolbyDAPOrg);
        mDolbyEndpointSpinner.setSelection(mDolbyEndPointOrg-1);
        mDolbyVirtualizerSpinner.setSelection(mDolbyVirtualizerOrg);
        mDolbyEnhancementGainSeekbar.setProgress(mDolbyEnhancementGainOrg);
        mDolbyEnhancementGainTextView.setText(String.valueOf(mDolbyEnhancementGainOrg));
        mDolbyOutputReferenceLevelSeekbar.setProgress(mDolbyOutputReferenceLevelOrg+14);
        mDolbyOutputReferenceLevelTextView.setText(mDolbyOutputReferenceLevelOrg+14 == 0 ? "Default Value" : String.valueOf(mDolbyOutputReferenceLevelOrg));
        mDolbyPresentationIndexSeekbar.setProgress(mDolbyPresentationIndexOrg == 65535 ? 0 : mDolbyPresentationIndexOrg+1);
        mDolbyPresentationIndexTextView.setText(mDolbyPresentationIndexOrg != 65535 ? String.valueOf(mDolbyPresentationIndexOrg) : "Default Value");
        mDolbyMainAssoPrefSeekbar.setProgress(mDolbyMainAssoPrefOrg+32);
        mDolbyMainAssoPrefTextView.setText(String.valueOf(mDolbyMainAssoPrefOrg));
    }

    /**
     * Setup Dolby setting components on UI
     */
    private void setupUIComponents(View view) {
        // [1/7] Dolby Dap Spinner
        ArrayAdapter<String> Dolbyadapter = new ArrayAdapter<String>(mActivity, R.layout.simple_spinner_item,
                R.id.textview, mActivity.getResources().getStringArray(R.array.pref_dolby_dap_entries));
        mDolbyDAPSpinner = (Spinner) view.findViewById(R.id.dolby_dap_spinner);
        mDolbyDAPSpinner.setAdapter(Dolbyadapter);
        // Selection changes are not acted on here; each spinner's position is read only when Save
        // is pressed.
        mDolbyDAPSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // [2/7] Dolby End point Spinner
        Dolbyadapter = new ArrayAdapter<String>(mActivity, R.layout.simple_spinner_item,
                R.id.textview, mActivity.getResources().getStringArray(R.array.pref_dolby_end_point_entries));
        mDolbyEndpointSpinner = (Spinner) view.findViewById(R.id.dolby_end_point_spinner);
        mDolbyEndpointSpinner.setAdapter(Dolbyadapter);
        mDolbyEndpointSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // [3/7] Dolby Virtualizer
        Dolbyadapter = new ArrayAdapter<String>(mActivity, R.layout.simple_spinner_item,
                R.id.textview, mActivity.getResources().getStringArray(R.array.pref_dolby_virtualizer_entries));
        mDolbyVirtualizerSpinner = (Spinner) view.findViewById(R.id.dolby_virtualizer_spinner);
        mDolbyVirtualizerSpinner.setAdapter(Dolbyadapter);
        mDolbyVirtualizerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // 4/7. Dolby Enhancement Gain
        mDolbyEnhancementGainTextView = (TextView) view.findViewById(R.id.dolby_enhancement_gain_value);
        mDolbyEnhancementGainSeekbar = (SeekBar) view.findViewById(R.id.dolby_enhancement_gain_seekbar);
        // Enhancement gain uses progress as the setting value directly, so the label shows the
        // progress unchanged.
        mDolbyEnhancementGainSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mDolbyEnhancementGainTextView.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // 5/7. Dolby output reference level
        mDolbyOutputReferenceLevelTextView = (TextView) view.findViewById(R.id.dolby_output_reference_level_value);
        mDolbyOutputReferenceLevelSeekbar = (SeekBar) view.findViewById(R.id.dolby_output_reference_level_seekbar);
        mDolbyOutputReferenceLevelSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverse of the +14 shift: progress 0 shows Default Value and progress 9 shows
                // -5.
                mDolbyOutputReferenceLevelTextView.setText(progress == 0 ? "Default Value" : String.valueOf(progress-14));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // 6/7. Dolby presentation index / 7/7. Dolby main asso preference
        mDolbyPresentationIndexTextView = (TextView) view.findViewById(R.id.dolby_presentation_index_value);
        mDolbyPresentationIndexSeekbar = (SeekBar) view.findViewById(R.id.dolby_presentation_index_seekbar);
        mDolbyPresentationIndexSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 shows Default Value, which Save stores as 65535; progress 4 shows
                // index 3.
                mDolbyPresentationIndexTextView.setText(progress == 0 ? "Default Value" : String.valueOf(progress-1));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mDolbyMainAssoPrefTextView = (TextView) view.findViewById(R.id.dolby_main_asso_pref_value);
        mDolbyMainAssoPrefSeekbar = (SeekBar) view.findViewById(R.id.dolby_main_asso_pref_seekbar);
        mDolbyMainAssoPrefSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverse of the +32 shift: progress 40 shows 8 and progress 0 shows -32.
                mDolbyMainAssoPrefTextView.setText(String.valueOf(progress-32));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        //(b) Setup button
        Button resetButton = (Button) view.findViewById(R.id.dolby_reset_button);
        // Reset only restores the widgets; the working values stay as they were until Save.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetUIComponents();
            }
        });

        Button saveButton = (Button) view.findViewById(R.id.dolby_save_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each line inverts the mapping used by updateUIComponents, so a Save followed by
                // a reopen shows the same positions.
                mDolbyDAP = mDolbyDAPSpinner.getSelectedItemPosition();
                mDolbyEndPoint = mDolbyEndpointSpinner.getSelectedItemPosition()+1;
                mDolbyVirtualizer = mDolbyVirtualizerSpinner.getSelectedItemPosition();
                mDolbyEnhancementGain = mDolbyEnhancementGainSeekbar.getProgress();
                // Progress 0 yields -14, the value that displays as Default Value when reloaded.
                mDolbyOutputReferenceLevel = mDolbyOutputReferenceLevelSeekbar.getProgress()-14;
                mDolbyMainAssoPref = mDolbyMainAssoPrefSeekbar.getProgress()-32;
                int Progress = mDolbyPresentationIndexSeekbar.getProgress();
                // Progress 0 becomes 65535, which updateUIComponents turns back into Default
                // Value; progress 4 becomes index 3.
                mDolbyPresentationIndex = (Progress == 0) ? 65535 : Progress-1;

                // All seven working values are stored before any callback, and they are stored
                // even when no listener is set.
                if(mListener != null) {
                    mListener.onDolbyDialogUpdated(DOLBY_BUTTON.DOLBY_DAP, mDolbyDAP);
                    mListener.onDolbyDialogUpdated(DOLBY_BUTTON.DOLBY_END_POINT, mDolbyEndPoint);
                    mListener.onDolbyDialogUpdated(DOLBY_BUTTON.DOLBY_VIRTUALIZER, mDolbyVirtualizer);
                    mListener.onDolbyDialogUpdated(DOLBY_BUTTON.DOLBY_ENHANCEMENT_GAIN, mDolbyEnhancementGain);
                    mListener.onDolbyDialogUpdated(DOLBY_BUTTON.DOLBY_OUTPUT_REFERENCE_LEVEL, mDolbyOutputReferenceLevel);
                    mListener.onDolbyDialogUpdated(DOLBY_BUTTON.DOLBY_PRESENTATION_INDEX, mDolbyPresentationIndex);
                    mListener.onDolbyDialogUpdated(DOLBY_BUTTON.DOLBY_MAIN_ASSO_PREF, mDolbyMainAssoPref);
                }

                // Going through dismiss refreshes the widgets from the values just saved before
                // the dialog closes.
                dismiss();
            }
        });
    }

    /**
     * Does nothing when the dialog was never built or is not showing. Otherwise it reloads the
     * widgets from the working values, dropping unsaved edits, then closes the dialog; the dialog
     * object is kept for the next createAndShow.
     */
    public void dismiss(){
        if(mDolbyDialog != null && mDolbyDialog.isShowing()){
            updateUIComponents();

            mDolbyDialog.dismiss();
        }
    }
}
