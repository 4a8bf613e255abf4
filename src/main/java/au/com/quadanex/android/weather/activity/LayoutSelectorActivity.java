/*
 * Lets the user pick the home screen layout from six presets or build a custom one. onCreate binds
 * the views, tags each preset button with its Layout and starts in the chooser view. editLayout
 * swaps the chooser for a RecyclerView editor. A non-null layoutBuilderAdapter is the one flag for
 * editor mode, and the menu, back and up handling all test it. A preset tap or the Save item
 * stores the layout through Preferences, logs it and finishes; back or up in the editor drops the
 * adapter and its unsaved edits.
 */
package au.com.quadanex.android.weather.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.preference.Layout;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.util.AnalyticEvent;
import au.com.quadanex.android.weather.util.AnalyticsHelper;
import au.com.quadanex.android.weather.view.adapter.LayoutBuilderAdapter;

import butterknife.ButterKnife;

/**
 * Chooses the modules of the home screen: a work or leisure preset, or a custom layout built with
 * LayoutBuilderAdapter. Choosing saves the layout and finishes; MainActivity shows it when it
 * starts again.
 */
public final class LayoutSelectorActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Id of the Save item that onCreateOptionsMenu adds and onOptionsItemSelected checks for.
     */
    private static final int MENU_SAVE = Menu.FIRST;

    Toolbar toolbar;
    ToggleButton workButton;
    ViewGroup workOptions;
    ToggleButton leisureButton;
    ViewGroup leisureOptions;

    private View editLayoutButton;
    private RecyclerView layoutBuilderList;
    private Preferences preferences;
    /**
     * Set only while the custom layout editor is shown.
     */
    private LayoutBuilderAdapter layoutBuilderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_selector);
        // Must run before the lines below: toolbar, the two toggles and the two option panels are
        // set only by this binding.
        ButterKnife.bind(this);
        preferences = Preferences.from(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The tag holds the preset that onClick saves.
        setPreset(R.id.preset_cropping, Layout.CROPPING);
        setPreset(R.id.preset_horticulture, Layout.HORTICULTURE);
        setPreset(R.id.preset_livestock, Layout.LIVESTOCK);
        setPreset(R.id.preset_working_outside, Layout.WORKING_OUTSIDE);
        setPreset(R.id.preset_golf, Layout.GOLF);
        setPreset(R.id.preset_marine, Layout.MARINE);

        editLayoutButton = findViewById(R.id.edit_layout_button);
        layoutBuilderList = findViewById(R.id.layout_builder_list);
        layoutBuilderList.setLayoutManager(new LinearLayoutManager(this));
        // The binder sets each row's click handler as the row attaches, so a recycled row gets a
        // listener tied to that row view.
        layoutBuilderList.addOnChildAttachStateChangeListener(new ToggleButtonBinder());

        // Starts in chooser mode: no adapter, editor hidden, option panels shown only for toggles
        // already checked, and the menu rebuilt without Save.
        showEditor(false);
    }

    /**
     * Gives each editor row's plus or minus button its click: the row's module moves into or out
     * of the layout through LayoutBuilderAdapter.toggleModule.
     */
    private final class ToggleButtonBinder implements RecyclerView.OnChildAttachStateChangeListener {

        @Override
        public void onChildViewAttachedToWindow(final View row) {
            View toggleButton = row.findViewById(R.id.button_toggle);
            if (toggleButton == null) {
                return;
            }
            toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than at attach, because the row
                    // may have moved since; NO_POSITION means the row is leaving the list.
                    int position = layoutBuilderList.getChildAdapterPosition(row);
                    // The adapter is null once the editor has closed, so a late click on a stale
                    // row does nothing.
                    if (layoutBuilderAdapter != null && position != RecyclerView.NO_POSITION) {
                        layoutBuilderAdapter.toggleModule(position);
                    }
                }
            });
        }

        @Override
        public void onChildViewDetachedFromWindow(View row) {
        }
    }

    /**
     * Precondition: each id must name a view in activity_layout_selector, since the tag and
     * listener are set on it directly.
     */
    private void setPreset(int id, Layout layout) {
        View button = findViewById(id);
        button.setTag(layout);
        button.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, so returning to this screen is counted again.
        AnalyticsHelper.getInstance().logEvent(AnalyticEvent.ViewPage.CustomizeAppLayout);
    }

    /**
     * The panel is visible only while the toggle is checked; showEditor reads the same checked
     * state when the chooser comes back.
     */
    void toggleWorkOptions(ToggleButton button) {
        workOptions.setVisibility(button.isChecked() ? View.VISIBLE : View.GONE);
    }

    void toggleLeisureOptions(ToggleButton button) {
        leisureOptions.setVisibility(button.isChecked() ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the editor on the current custom modules, or on the default ones when none are saved.
     */
    void editLayout() {
        // A new adapter is built from the saved modules each time, so edits dropped by back or up
        // never carry into the next editing session.
        layoutBuilderAdapter = new LayoutBuilderAdapter(this, preferences.getCustomLayoutModules());
        layoutBuilderList.setAdapter(layoutBuilderAdapter);
        showEditor(true);
    }

    /**
     * The editor replaces the preset choices; leaving it shows them again as the toggles say.
     */
    private void showEditor(boolean editing) {
        if (!editing) {
            // Cleared before invalidateOptionsMenu below, so the rebuilt menu has no Save item.
            layoutBuilderAdapter = null;
            layoutBuilderList.setAdapter(null);
        }
        int selectorVisibility = editing ? View.GONE : View.VISIBLE;
        findViewById(R.id.layout_presets).setVisibility(selectorVisibility);
        workButton.setVisibility(selectorVisibility);
        leisureButton.setVisibility(selectorVisibility);
        editLayoutButton.setVisibility(selectorVisibility);
        // Panels follow their toggles only outside the editor, so a section that was expanded
        // reopens expanded after editing.
        workOptions.setVisibility(!editing && workButton.isChecked() ? View.VISIBLE : View.GONE);
        leisureOptions.setVisibility(!editing && leisureButton.isChecked() ? View.VISIBLE : View.GONE);
        layoutBuilderList.setVisibility(editing ? View.VISIBLE : View.GONE);
        invalidateOptionsMenu();
    }

    @Override
    public void onClick(View button) {
        // Only setPreset makes this activity a click listener, so the tag here is always a Layout.
        selectLayout((Layout) button.getTag());
    }

    private void selectLayout(Layout layout) {
        // Stores the choice, logs it with the layout, then closes the screen; nothing is handed
        // back to the caller.
        preferences.edit().setLayout(layout).apply();
        AnalyticsHelper.getInstance().trackAction(layout);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Saving is offered only in the editor.
        if (layoutBuilderAdapter != null) {
            menu.add(Menu.NONE, MENU_SAVE, Menu.NONE, R.string.ok)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SAVE && layoutBuilderAdapter != null) {
            // The modules are stored first, so the CUSTOM layout selected next refers to this
            // edit.
            preferences.edit().setCustomLayoutModules(layoutBuilderAdapter.getActiveModules()).apply();
            selectLayout(Layout.CUSTOM);
            return true;
        }
        // Up outside the editor, and any other item, fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Up and back leave the editor without saving before they leave the screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if (layoutBuilderAdapter != null) {
            showEditor(false);
            return true;
        }
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // In the editor, back returns to the presets and discards the edits instead of leaving the
        // screen.
        if (layoutBuilderAdapter != null) {
            showEditor(false);
        } else {
            super.onBackPressed();
        }
    }
}
