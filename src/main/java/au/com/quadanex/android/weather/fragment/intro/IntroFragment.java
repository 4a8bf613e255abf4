/*
 * Builds the intro and onboarding screens as fragments whose whole layout is a tree of sketches,
 * drawn into an Android view when the fragment creates its view. Each public static factory
 * creates an empty fragment and then calls private builders, which append positioned sketches to
 * the fragment's single aggregated sketch. The builders share helpers for the logo band at the
 * top, for strips anchored a fixed distance above the bottom edge, and for buttons. Caller
 * callbacks are wrapped in actions and attached to buttons, so they run only when the user taps.
 * The screens use fixed dp offsets, and several builders compute one element's offset from the
 * heights of the elements stacked below it.
 */
package au.com.quadanex.android.weather.fragment.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.frameworks.uisketcher.UISketch;
import au.com.quadanex.android.weather.frameworks.uisketcher.UISketcher;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.Action;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.Colour;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.DiscreteMetric;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.EdgePadding;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.Font;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.Image;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.RelativePosition;
import au.com.quadanex.android.weather.frameworks.uisketcher.sketches.ButtonSketch;
import au.com.quadanex.android.weather.frameworks.uisketcher.sketches.ImageSketch;
import au.com.quadanex.android.weather.frameworks.uisketcher.sketches.TextSketch;
import au.com.quadanex.android.weather.frameworks.uisketcher.sketches.ToggleSketch;
import au.com.quadanex.android.weather.frameworks.uisketcher.sketches.layout.AggregatedSketch;

public class IntroFragment extends Fragment {

    /**
     * Side inset used by the logo, the images, the text and every bottom button.
     */
    private static final DiscreteMetric HORIZONTAL_CONTENT_PADDING = DiscreteMetric.inDP(24);
    /**
     * Gap between the bottom edge and the lowest element stacked there, which is the Next button
     * or the footer text.
     */
    private static final DiscreteMetric BOTTOM_CONTENT_PADDING = DiscreteMetric.inDP(48);
    /**
     * Height of the logo band at the top of each screen and the top inset of the content below it.
     */
    private static final DiscreteMetric Y_START_OF_CONTENT_AFTER_ELDERS_LOGO = DiscreteMetric.inDP(64);

    private static final DiscreteMetric BUTTON_HEIGHT = DiscreteMetric.inDP(41);
    /**
     * Height of each notification row; the two rows are stacked directly on top of each other.
     */
    private static final DiscreteMetric NOTIFICATION_OPTION_HEIGHT = DiscreteMetric.inDP(76);
    /**
     * Left column reserved for a notification row's icon. The icon itself is 12dp narrower, which
     * leaves a gap before the text.
     */
    private static final DiscreteMetric NOTIFICATION_ICON_WIDTH = DiscreteMetric.inDP(37);
    private static final DiscreteMetric NOTIFICATION_TOGGLE_WIDTH = DiscreteMetric.inDP(48);
    private static final DiscreteMetric FOOTER_TEXT_HEIGHT = DiscreteMetric.inDP(36);
    private static final DiscreteMetric MY_LOCATION_ICON_WIDTH = DiscreteMetric.inDP(36);

    /**
     * Text colour of the link-style button and switch colour of the notification toggles.
     */
    private static final Colour ELDERS_RED = Colour.colourWithAndroidColourResourceID(R.color.red);

    private static final Font LARGE_TITLE_FONT = Font.fontWithAndroidFontResourceIDAndSize(R.font.lato_bold, DiscreteMetric.inDP(24));
    private static final Font SUBTITLE_TITLE_FONT = Font.fontWithAndroidFontResourceIDAndSize(R.font.lato_bold, DiscreteMetric.inDP(16));
    private static final Font REGULAR_TEXT_FONT = Font.fontWithAndroidFontResourceIDAndSize(R.font.lato_regular, DiscreteMetric.inDP(16));
    private static final Font SMALL_TEXT_FONT = Font.fontWithAndroidFontResourceIDAndSize(R.font.lato_regular, DiscreteMetric.inDP(11));

    /**
     * Root sketch for the whole screen. It is filled by the factory's builder calls before any
     * view is created, and each later addition is placed relative to this sketch.
     */
    private final AggregatedSketch _content;

    /**
     * A null argument gets a new empty aggregated sketch. A non-null argument must actually be an
     * AggregatedSketch, or the cast throws ClassCastException.
     */
    private IntroFragment(final UISketch content) {

        if (content == null)
            _content = AggregatedSketch.newAggregatedSketch();
        else
            _content = (AggregatedSketch) content;
    }

    /**
     * Passes null, so each fragment made this way starts with an empty root sketch.
     */
    public IntroFragment() {
        this(null);
    }

    /**
     * Converts the sketch tree built so far into a real view each time the fragment needs one,
     * using the fragment's current context.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        return UISketcher.drawTangibleAndroidViewFromSketchWithAndroidContext(_content, getContext());
    }

    /**
     * First-run welcome page: white background, logo, device image, a centred title and subtitle,
     * and a Next button that runs nextAction.
     */
    public static IntroFragment welcomeToEldersWeather(final Action nextAction) {

        final IntroFragment fragment = new IntroFragment();
        fragment._buildInitialPage(
                au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String.stringWithLiteralString("Welcome to Elders Weather"),
                au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String.stringWithLiteralString("Accurate, reliable weather information on the go."),
                nextAction);
        return fragment;
    }

    /**
     * Same layout as the welcome page, with text for the screen shown after an update.
     */
    public static IntroFragment updatedEldersWeather(final Action nextAction) {

        final IntroFragment fragment = new IntroFragment();
        fragment._buildInitialPage(
                au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String.stringWithLiteralString("Elders Weather has been updated"),
                au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String.stringWithLiteralString("Here are some of the new features."),
                nextAction);
        return fragment;
    }

    /**
     * Blurb page on a grey background: image in the upper half, text in the lower half, and a Next
     * button laid over the bottom of the text area.
     */
    public static IntroFragment blurbNotifications(final Action nextAction) {

        final IntroFragment fragment = new IntroFragment();
        fragment._addPoppingImageAndBlurb(
                Image.imageWithAndroidDrawableResourceID(R.drawable.android_notifications),
                au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String.stringWithLiteralString("Notifications"),
                au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String.stringWithLiteralString("Choose personalised notifications to suit your needs."));
        fragment._addAtBottom(_nextButton(nextAction), BUTTON_HEIGHT, BOTTOM_CONTENT_PADDING, null, HORIZONTAL_CONTENT_PADDING);
        return fragment;
    }

    public static IntroFragment blurbNext48Hours(final Action nextAction) {

        final IntroFragment fragment = new IntroFragment();
        fragment._addPoppingImageAndBlurb(
                Image.imageWithAndroidDrawableResourceID(R.drawable.android_48hours),
                au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String.stringWithLiteralString("View The Next 48 Hours"),
                au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String.stringWithLiteralString("You can glance at the next 48 hours in 1-hour blocks and 3-hour blocks by swiping the panel."));
        fragment._addAtBottom(_nextButton(nextAction), BUTTON_HEIGHT, BOTTOM_CONTENT_PADDING, null, HORIZONTAL_CONTENT_PADDING);
        return fragment;
    }

    public static IntroFragment blurbSavedLocations(final Action nextAction) {

        final IntroFragment fragment = new IntroFragment();
        fragment._addPoppingImageAndBlurb(
                Image.imageWithAndroidDrawableResourceID(R.drawable.android_location),
                au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String.stringWithLiteralString("Saved Locations"),
                au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String.stringWithLiteralString("You can favourite locations and navigate through them by swiping left and right. Share your screen with friends and family."));
        fragment._addAtBottom(_nextButton(nextAction), BUTTON_HEIGHT, BOTTOM_CONTENT_PADDING, null, HORIZONTAL_CONTENT_PADDING);
        return fragment;
    }

    /**
     * Receives both switch states together once the user taps Next on the notification page.
     */
    public interface ChooseNotifications {

        void choose(final boolean bomWarningAlerts, final boolean dailyForecastNotifications);
    }

    /**
     * Both toggles are constructed with true. The action reads isOn() only when it runs, so the
     * callback gets whatever the user last set. If chooseNotifications is null, the tap throws
     * NullPointerException.
     */
    public static IntroFragment notificationChoices(final ChooseNotifications chooseNotifications) {

        final IntroFragment fragment = new IntroFragment();
        final ToggleSketch bomWarningAlertsChoice = new ToggleSketch(true);
        final ToggleSketch dailyForecastNotificationsChoice = new ToggleSketch(true);
        final Action next = new Action() {
            @Override
            public void doAction() {

                chooseNotifications.choose(bomWarningAlertsChoice.isOn(), dailyForecastNotificationsChoice.isOn());
            }
        };
        fragment._buildNotificationChoices(bomWarningAlertsChoice, dailyForecastNotificationsChoice, next);
        return fragment;
    }

    public interface ChooseLocationOption {

        void chooseUseMyLocation();

        void chooseSelectAFixedLocation();
    }

    /**
     * Wraps each callback method in its own action, so exactly one of the two methods runs per tap
     * of the matching button.
     */
    public static IntroFragment locationChoices(final ChooseLocationOption chooseLocationOption) {

        final IntroFragment fragment = new IntroFragment();

        final Action useMyLocation = new Action() {
            @Override
            public void doAction() {

                chooseLocationOption.chooseUseMyLocation();
            }
        };
        final Action selectFixedLocation = new Action() {
            @Override
            public void doAction() {

                chooseLocationOption.chooseSelectAFixedLocation();
            }
        };
        fragment._buildLocationChoices(useMyLocation, selectFixedLocation);
        return fragment;
    }

    /**
     * Builds the page from the bottom up. The Next button sits 48 to 89dp above the bottom. The
     * subtitle sits at 48+41+8=97dp with a height of 52, so it ends at 149. The title starts at
     * 48+41+52+8=149dp, so it rests directly on the subtitle and ends at 213. Because the title
     * offset includes subTitleHeight, changing that height moves the title as well.
     */
    private void _buildInitialPage(
            final au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String title,
            final au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String subTitle,
            final Action nextAction) {

        _content.setBackgroundColour(Colour.WHITE);
        _addEldersLogo();
        _addAtBottom(_nextButton(nextAction), BUTTON_HEIGHT, BOTTOM_CONTENT_PADDING, null, HORIZONTAL_CONTENT_PADDING);

        final DiscreteMetric space = DiscreteMetric.inDP(8);
        final DiscreteMetric titleHeight = DiscreteMetric.inDP(64);
        final DiscreteMetric subTitleHeight = DiscreteMetric.inDP(52);
        final DiscreteMetric widthOfCenteredText = DiscreteMetric.inDP(240);

        _addAtBottom(
                TextSketch.textWithFontColourAlignmentString(LARGE_TITLE_FONT, Colour.BLACK, TextSketch.TextAlignment.CENTER_CENTER, title),
                titleHeight,
                BOTTOM_CONTENT_PADDING.addingTo(BUTTON_HEIGHT).addingTo(subTitleHeight).addingTo(space),
                widthOfCenteredText, HORIZONTAL_CONTENT_PADDING);
        _addAtBottom(
                TextSketch.textWithFontColourAlignmentString(REGULAR_TEXT_FONT, Colour.BLACK, TextSketch.TextAlignment.CENTER_CENTER, subTitle),
                subTitleHeight,
                BOTTOM_CONTENT_PADDING.addingTo(BUTTON_HEIGHT).addingTo(space),
                widthOfCenteredText, HORIZONTAL_CONTENT_PADDING);

        // The device image fills the space between the logo band at 64dp from the top and
        // 48+41+52+64+16=221dp from the bottom, which is 8dp above the title's top edge at 213.
        final ImageSketch image = ImageSketch.newSketchDisplayingImage(Image.imageWithAndroidDrawableResourceID(R.drawable.android_device));

        _content.addSketchWithRelativePosition(image, RelativePosition.positionExpandingToFitParent()
                .byPadding(EdgePadding.edgePaddingWithDistanceFromLeftTopRightBottom(
                        HORIZONTAL_CONTENT_PADDING,
                        Y_START_OF_CONTENT_AFTER_ELDERS_LOGO,
                        HORIZONTAL_CONTENT_PADDING,
                        BOTTOM_CONTENT_PADDING.addingTo(BUTTON_HEIGHT).addingTo(subTitleHeight).addingTo(titleHeight).addingTo(DiscreteMetric.inDP(16)))));
    }

    /**
     * Splits the screen in half by ratio, so the proportions hold on any screen height. The image
     * goes in the upper half below the logo band, and both text sketches share the lower half.
     * Callers add their buttons on top afterwards.
     */
    private void _addPoppingImageAndBlurb(final Image image,
                                          final au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String title,
                                          final au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String body) {

        _content.setBackgroundColour(Colour.colourWithAndroidColourResourceID(R.color.gray_4));
        _addEldersLogo();
        // The leading newline gives the title a blank line of top margin inside the white panel.
        final TextSketch titleSketch = TextSketch.textWithFontColourAlignmentString(LARGE_TITLE_FONT,
                Colour.BLACK,
                TextSketch.TextAlignment.TOP_CENTER,
                au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String.stringWithLiteralString("\n").stringByAppendingString(title));
        // The title covers the whole lower half, so its white background forms the text panel
        // against the grey page.
        titleSketch.setBackgroundColour(Colour.WHITE);
        // Four leading newlines push the body text below the title's lines, since the body shares
        // the same area as the title.
        final TextSketch bodySketch = TextSketch.textWithFontColourAlignmentString(REGULAR_TEXT_FONT,
                Colour.BLACK,
                TextSketch.TextAlignment.TOP_CENTER,
                au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String.stringWithLiteralString("\n\n\n\n").stringByAppendingString(body));

        final RelativePosition textPosition = RelativePosition.positionWithLeftTopRightBottomBoundariesAsRatioOfParentSize(0, 0.5f, 1, 1);
        _content.addSketchWithRelativePosition(titleSketch, textPosition);
        // The body uses the title's area inset by 24dp at each side, so long text wraps inside the
        // panel edges while the title stays centred across the full width.
        _content.addSketchWithRelativePosition(bodySketch, textPosition.byPadding(EdgePadding.edgePaddingWithDistanceFromLeftTopRightBottom(
                HORIZONTAL_CONTENT_PADDING, DiscreteMetric.ZERO, HORIZONTAL_CONTENT_PADDING, DiscreteMetric.ZERO)));

        final ImageSketch imageSketch = ImageSketch.newSketchDisplayingImage(image);
        _content.addSketchWithRelativePosition(imageSketch, RelativePosition.positionWithLeftTopRightBottomBoundariesAsRatioOfParentSize(0, 0, 1, 0.5f)
                .byPadding(EdgePadding.edgePaddingWithDistanceFromLeftTopRightBottom(
                        HORIZONTAL_CONTENT_PADDING,
                        Y_START_OF_CONTENT_AFTER_ELDERS_LOGO,
                        HORIZONTAL_CONTENT_PADDING,
                        DiscreteMetric.ZERO)));
    }

    /**
     * Reuses the blurb layout and stacks three strips at the bottom. The footer text sits 48 to
     * 84dp above the bottom, the link-style button 84 to 125, and the red "Use My Location" button
     * 125 to 166 above that.
     */
    private void _buildLocationChoices(final Action useMyLocationAction, final Action selectFixedLocationAction) {

        _addPoppingImageAndBlurb(
                Image.imageWithAndroidDrawableResourceID(R.drawable.android_location),
                au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String.stringWithLiteralString("Hyper-local forecasts"),
                au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String.stringWithLiteralString("Use device location to get local forecasts."));

        _addAtBottom(
                TextSketch.textWithFontColourAlignmentString(SMALL_TEXT_FONT,
                        Colour.BLACK,
                        TextSketch.TextAlignment.CENTER_CENTER,
                        au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String.stringWithLiteralString("These preferences can be changed at any time in your device settings.")),
                FOOTER_TEXT_HEIGHT,
                BOTTOM_CONTENT_PADDING,
                null,
                HORIZONTAL_CONTENT_PADDING);
        // The distance of 48+36+41=125dp leaves one button height free below it for the link
        // button, so the red button sits on top.
        _addAtBottom(_useMyLocationButton(useMyLocationAction),
                BUTTON_HEIGHT,
                BOTTOM_CONTENT_PADDING.addingTo(FOOTER_TEXT_HEIGHT).addingTo(BUTTON_HEIGHT),
                null,
                HORIZONTAL_CONTENT_PADDING);
        _addAtBottom(_button(au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String.stringWithLiteralString("Or select a fixed location"),
                ButtonStyle.LINK,
                selectFixedLocationAction),
                BUTTON_HEIGHT,
                BOTTOM_CONTENT_PADDING.addingTo(FOOTER_TEXT_HEIGHT),
                null,
                HORIZONTAL_CONTENT_PADDING);
    }

    /**
     * Stacks from the bottom: footer at 48 to 84dp, Next button at 84 to 125, then a 12dp gap and
     * the two option rows. Headings run down from the logo band, and a grey panel showing a sample
     * notification fills the space in between.
     */
    private void _buildNotificationChoices(final ToggleSketch bomWarningAlertsChoice, final ToggleSketch dailyForecastChoice, final Action nextAction) {

        _content.setBackgroundColour(Colour.WHITE);
        _addEldersLogo();
        // The Next button sits above the footer here, unlike the other pages where it rests on
        // BOTTOM_CONTENT_PADDING.
        _addAtBottom(_nextButton(nextAction), BUTTON_HEIGHT, BOTTOM_CONTENT_PADDING.addingTo(FOOTER_TEXT_HEIGHT), null, HORIZONTAL_CONTENT_PADDING);
        _addAtBottom(
                TextSketch.textWithFontColourAlignmentString(SMALL_TEXT_FONT,
                        Colour.BLACK,
                        TextSketch.TextAlignment.CENTER_CENTER,
                        au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String.stringWithLiteralString("These preferences can be changed at any time in your device settings.")),
                FOOTER_TEXT_HEIGHT, BOTTOM_CONTENT_PADDING, null, HORIZONTAL_CONTENT_PADDING);

        // Base of the lower option row: 48+36+41+12=137dp above the bottom, which is 12dp above
        // the Next button.
        final DiscreteMetric y1 = BOTTOM_CONTENT_PADDING.addingTo(FOOTER_TEXT_HEIGHT).addingTo(BUTTON_HEIGHT).addingTo(DiscreteMetric.inDP(12));
        final UISketch choice1 = _notificationOption(
                au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String.stringWithLiteralString("BOM Warning Alerts"),
                au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String.stringWithLiteralString("Get official weather warnings as issued by the Bureau of Meterology."),
                Image.imageWithAndroidDrawableResourceID(R.drawable.bomalerts),
                bomWarningAlertsChoice);
        // The first row sits one row height higher, from 213 to 289dp, so it sits directly on the
        // second row, which occupies 137 to 213.
        _addAtBottom(choice1, NOTIFICATION_OPTION_HEIGHT, y1.addingTo(NOTIFICATION_OPTION_HEIGHT), null, DiscreteMetric.inDP(16));

        final UISketch choice2 = _notificationOption(
                au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String.stringWithLiteralString("Daily Forecast Notifications"),
                au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String.stringWithLiteralString("Today's forecast sent at 7am and tomorrow's forecast sent at 7pm."),
                Image.imageWithAndroidDrawableResourceID(R.drawable.dailynotifications),
                dailyForecastChoice);
        _addAtBottom(choice2, NOTIFICATION_OPTION_HEIGHT, y1, null, DiscreteMetric.inDP(16));

        // The \n splits the heading over two lines within its 64dp-tall area.
        final TextSketch compressedText1 = TextSketch.textWithFontColourAlignmentString(LARGE_TITLE_FONT,
                Colour.BLACK,
                TextSketch.TextAlignment.CENTER_CENTER,
                au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String.stringWithLiteralString("Never miss a\nweather event"));
        final TextSketch compressedText2 = TextSketch.textWithFontColourAlignmentString(SUBTITLE_TITLE_FONT,
                Colour.BLACK,
                TextSketch.TextAlignment.CENTER_CENTER,
                au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String.stringWithLiteralString("with push notifications"));

        final DiscreteMetric text1Height = DiscreteMetric.inDP(64);
        final DiscreteMetric text2Height = DiscreteMetric.inDP(24);

        // Padding from the logo band and then compressing upward to 64dp keeps the heading in the
        // 64dp just below the logo, from 64 to 128dp from the top. The subheading below takes the
        // next 24dp.
        _content.addSketchWithRelativePosition(compressedText1,
                RelativePosition.positionExpandingToFitParent()
                        .byPadding(EdgePadding.edgePaddingWithDistanceFromLeftTopRightBottom(
                                DiscreteMetric.ZERO,
                                Y_START_OF_CONTENT_AFTER_ELDERS_LOGO,
                                DiscreteMetric.ZERO,
                                DiscreteMetric.ZERO))
                        .byCompressingToSize(RelativePosition.Direction.UP, text1Height));

        _content.addSketchWithRelativePosition(compressedText2,
                RelativePosition.positionExpandingToFitParent()
                        .byPadding(EdgePadding.edgePaddingWithDistanceFromLeftTopRightBottom(
                                DiscreteMetric.ZERO,
                                Y_START_OF_CONTENT_AFTER_ELDERS_LOGO.addingTo(text1Height),
                                DiscreteMetric.ZERO,
                                DiscreteMetric.ZERO))
                        .byCompressingToSize(RelativePosition.Direction.UP, text2Height));

        // Fills the space between the headings and the notification options
        final RelativePosition notificationSketchPosition = RelativePosition.positionExpandingToFitParent()
                .byPadding(EdgePadding.edgePaddingWithDistanceFromLeftTopRightBottom(
                        DiscreteMetric.ZERO,
                        Y_START_OF_CONTENT_AFTER_ELDERS_LOGO.addingTo(text1Height).addingTo(text2Height).addingTo(DiscreteMetric.inDP(12)),
                        DiscreteMetric.ZERO,
                        y1.addingTo(NOTIFICATION_OPTION_HEIGHT)
                                .addingTo(NOTIFICATION_OPTION_HEIGHT)
                                .addingTo(DiscreteMetric.inDP(12))));

        // Added before the sample image so that the image sits inside it. Both use
        // notificationSketchPosition, and the image is inset 8dp on every side to leave a grey
        // border.
        final UISketch greyBackground = UISketch.blankSketch();
        greyBackground.setBackgroundColour(Colour.colourWithAndroidColourResourceID(R.color.gray_4));

        _content.addSketchWithRelativePosition(greyBackground, notificationSketchPosition);

        _content.addSketchWithRelativePosition(
                ImageSketch.newSketchDisplayingImage(
                        Image.imageWithAndroidDrawableResourceID(R.drawable.android_notificationsample)),
                notificationSketchPosition.byPadding(EdgePadding.edgePaddingWithDistanceFromEdges(DiscreteMetric.inDP(8))));
    }

    /**
     * Builds one option row as its own aggregated sketch. The icon takes the left 25dp (37 minus
     * 12) and the toggle takes the right 48dp. Title and body share the area between them,
     * starting at 37dp so there is a 12dp gap after the icon.
     */
    private UISketch _notificationOption(
            final au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String titleString,
            final au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String bodyString,
            final Image image,
            final ToggleSketch toggle) {

        final AggregatedSketch element = AggregatedSketch.newAggregatedSketch();

        // Changes the toggle passed in by the caller. It is the same object whose isOn() the
        // notification action reads later.
        toggle.setSwitchColour(ELDERS_RED);

        element.addSketchWithRelativePosition(
                ImageSketch.newSketchDisplayingImage(image),
                RelativePosition.positionExpandingToFitParent()
                        .byCompressingToSize(RelativePosition.Direction.LEFT, NOTIFICATION_ICON_WIDTH.subtracting(DiscreteMetric.inDP(12))));

        element.addSketchWithRelativePosition(toggle,
                RelativePosition.positionExpandingToFitParent().byCompressingToSize(RelativePosition.Direction.RIGHT, NOTIFICATION_TOGGLE_WIDTH));

        final RelativePosition textSketchposition = RelativePosition.positionExpandingToFitParent()
                .byPadding(EdgePadding.edgePaddingWithDistanceFromLeftTopRightBottom(
                        NOTIFICATION_ICON_WIDTH,
                        DiscreteMetric.ZERO,
                        NOTIFICATION_TOGGLE_WIDTH,
                        DiscreteMetric.ZERO));

        final TextSketch title = TextSketch.textWithFontColourAlignmentString(SUBTITLE_TITLE_FONT, Colour.BLACK, TextSketch.TextAlignment.TOP_LEFT, titleString);
        // The body is vertically centred, and its leading newline moves it down a line so it
        // clears the top-left title. The title is nudged a further 4dp down from the row's top.
        final TextSketch body = TextSketch.textWithFontColourAlignmentString(REGULAR_TEXT_FONT, Colour.BLACK, TextSketch.TextAlignment.LEFT_CENTER,
                au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String.stringWithLiteralString("\n").stringByAppendingString(bodyString));

        element.addSketchWithRelativePosition(title,
                textSketchposition.byPadding(EdgePadding.edgePaddingWithDistanceFromLeftTopRightBottom(
                        DiscreteMetric.ZERO,
                        DiscreteMetric.inDP(4),
                        DiscreteMetric.ZERO,
                        DiscreteMetric.ZERO)));

        element.addSketchWithRelativePosition(body, textSketchposition);

        return element;
    }

    /**
     * Keeps the top 64dp of the screen, insets it 24dp at each side and 16dp at the bottom, then
     * keeps the lowest 28dp. The logo therefore spans 20 to 48dp from the top, 16dp above where
     * content starts.
     */
    private void _addEldersLogo() {

        final ImageSketch logo = ImageSketch.newSketchDisplayingImage(Image.imageWithAndroidDrawableResourceID(R.drawable.elders_weatherlogo));

        _content.addSketchWithRelativePosition(
                logo,
                RelativePosition.positionExpandingToFitParent()
                        .byCompressingToSize(RelativePosition.Direction.UP, Y_START_OF_CONTENT_AFTER_ELDERS_LOGO)
                        .byPadding(EdgePadding.edgePaddingWithDistanceFromLeftTopRightBottom(
                                HORIZONTAL_CONTENT_PADDING,
                                DiscreteMetric.ZERO,
                                HORIZONTAL_CONTENT_PADDING,
                                DiscreteMetric.inDP(16)))
                        .byCompressingToSize(RelativePosition.Direction.DOWN, DiscreteMetric.inDP(28)));
    }

    // Places the element with the given height at the given distance above the bottom edge,
    // optionally narrowed to a horizontally centred width.
    public void _addAtBottom(
            final UISketch element,
            final DiscreteMetric height,
            final DiscreteMetric distanceFromBottom,
            final DiscreteMetric centeredWidth,
            final DiscreteMetric horizontalPadding) {

        // Padding comes first so the side insets apply to the whole width. The first compression
        // keeps a strip distanceFromBottom+height tall at the bottom, and the second keeps only
        // the top height of that strip. For example, the Next button with height 41 and distance
        // 48 keeps an 89dp strip and ends up 48 to 89dp above the bottom. distanceFromBottom and
        // height must not be null, because addingTo is called on the first with the second.
        RelativePosition position = RelativePosition.positionExpandingToFitParent()
                .byPadding(EdgePadding.edgePaddingWithDistanceFromLeftTopRightBottom(horizontalPadding, DiscreteMetric.ZERO, horizontalPadding, DiscreteMetric.ZERO))
                .byCompressingToSize(RelativePosition.Direction.DOWN, distanceFromBottom.addingTo(height))
                .byCompressingToSize(RelativePosition.Direction.UP, height);

        // A null centeredWidth leaves the element at the full padded width.
        if (centeredWidth != null)
            position = position.byCompressingToSize(RelativePosition.Direction.HORIZONTAL_CENTER, centeredWidth);

        _content.addSketchWithRelativePosition(element, position);
    }

    /**
     * Builds this button as an aggregated sketch rather than a ButtonSketch, so it can hold a text
     * sketch with an icon to the left of the text. Taps on the whole sketch run the action.
     */
    private static UISketch _useMyLocationButton(final Action action) {

        final AggregatedSketch button = AggregatedSketch.newAggregatedSketch();
        button.setOnTapAction(action);

        final TextSketch text = TextSketch.textWithFontColourAlignmentString(REGULAR_TEXT_FONT, Colour.WHITE, TextSketch.TextAlignment.CENTER_CENTER,
                au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String.stringWithLiteralString("Use My Location"));
        text.setLeftOfTextIcon(Image.imageWithAndroidDrawableResourceID(R.drawable.white_location_pin), 0.3);

        button.setBackgroundAsImage(Image.imageWithAndroidDrawableResourceID(R.drawable.background_red_button));

        // The text and icon are kept in a centred 160dp-wide area of the button.
        button.addSketchWithRelativePosition(text,
                RelativePosition.positionExpandingToFitParent()
                        .byCompressingToSize(RelativePosition.Direction.HORIZONTAL_CENTER, DiscreteMetric.inDP(160)));
        return button;
    }

    /**
     * Standard red Next button used at the bottom of most pages.
     */
    private static UISketch _nextButton(final Action action) {

        return _button(au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String.stringWithLiteralString("Next"), ButtonStyle.BUTTON, action);
    }

    /**
     * BUTTON gives white text on the red button background image, and LINK gives red text on a
     * clear background.
     */
    enum ButtonStyle {

        LINK,
        BUTTON
    }

    /**
     * The two style checks are separate ifs. Each enum value matches exactly one of them, while a
     * null style matches neither and leaves the text colour and background unset here.
     */
    private static UISketch _button(
            final au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String buttonText,
            final ButtonStyle buttonStyle,
            final Action action) {

        final ButtonSketch button = ButtonSketch.newButtonSketch();
        button.setTextString(buttonText);
        button.setTextFont(REGULAR_TEXT_FONT);
        button.setOnClickButtonAction(action);

        if (buttonStyle == ButtonStyle.BUTTON) {

            button.setTextColour(Colour.WHITE);
            button.setBackgroundAsImage(Image.imageWithAndroidDrawableResourceID(R.drawable.background_red_button));
        }

        if (buttonStyle == ButtonStyle.LINK) {

            button.setTextColour(ELDERS_RED);
            button.setBackgroundColour(Colour.CLEAR);
        }

        return button;
    }
}
