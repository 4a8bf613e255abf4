/*
 * Looks up every view of the moon card and stores them on a MoonPhaseModule, grouping the four
 * phase rows into three ordered lists; unbind nulls all of them. Each lookup fails if its view is
 * missing or has another type, and the failure names the field. After unbind the target is null,
 * so a second unbind throws.
 */
package au.com.quadanex.android.weather.view.module;

import android.widget.TextView;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.view.MoonPhaseView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

public final class MoonPhaseModule_ViewBinding implements Unbinder {
  private MoonPhaseModule target;

  public MoonPhaseModule_ViewBinding(MoonPhaseModule target, Finder finder, Object source) {
    this.target = target;

    target.day = finder.findRequiredViewAsType(source, R.id.forecast_day, "field 'day'", TextView.class);
    target.moonPhase = finder.findRequiredViewAsType(source, R.id.forecast_moon_phase, "field 'moonPhase'", MoonPhaseView.class);
    target.moonRise = finder.findRequiredViewAsType(source, R.id.forecast_moon_rise, "field 'moonRise'", TextView.class);
    target.moonSet = finder.findRequiredViewAsType(source, R.id.forecast_moon_set, "field 'moonSet'", TextView.class);
    // The list runs from phase1 to phase4, so index i in MoonPhaseModule.onBind writes to phase
    // i+1. All three lists must keep the same order for a phase's name, date and drawing to line
    // up.
    target.phaseTexts = Utils.listOf(
        finder.findRequiredViewAsType(source, R.id.moon_phase1_text, "field 'phaseTexts'", TextView.class), 
        finder.findRequiredViewAsType(source, R.id.moon_phase2_text, "field 'phaseTexts'", TextView.class), 
        finder.findRequiredViewAsType(source, R.id.moon_phase3_text, "field 'phaseTexts'", TextView.class), 
        finder.findRequiredViewAsType(source, R.id.moon_phase4_text, "field 'phaseTexts'", TextView.class));
    // Every slot shares its list's description string, so a lookup failure names the list field.
    target.phaseDates = Utils.listOf(
        finder.findRequiredViewAsType(source, R.id.moon_phase1_date, "field 'phaseDates'", TextView.class), 
        finder.findRequiredViewAsType(source, R.id.moon_phase2_date, "field 'phaseDates'", TextView.class), 
        finder.findRequiredViewAsType(source, R.id.moon_phase3_date, "field 'phaseDates'", TextView.class), 
        finder.findRequiredViewAsType(source, R.id.moon_phase4_date, "field 'phaseDates'", TextView.class));
    target.phaseViews = Utils.listOf(
        finder.findRequiredViewAsType(source, R.id.moon_phase1, "field 'phaseViews'", MoonPhaseView.class), 
        finder.findRequiredViewAsType(source, R.id.moon_phase2, "field 'phaseViews'", MoonPhaseView.class), 
        finder.findRequiredViewAsType(source, R.id.moon_phase3, "field 'phaseViews'", MoonPhaseView.class), 
        finder.findRequiredViewAsType(source, R.id.moon_phase4, "field 'phaseViews'", MoonPhaseView.class));
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the stored reference cleared before the fields are
    // nulled, which is what makes a repeated unbind fail at the check below.
    MoonPhaseModule target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.day = null;
    target.moonPhase = null;
    target.moonRise = null;
    target.moonSet = null;
    target.phaseTexts = null;
    target.phaseDates = null;
    target.phaseViews = null;
  }
}
