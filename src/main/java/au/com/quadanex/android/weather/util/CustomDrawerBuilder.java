package au.com.quadanex.android.weather.util;

import android.graphics.Typeface;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;

import au.com.quadanex.android.weather.R;

import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialize.util.UIUtils;

/**
 * By default,
 *
 * @see DrawerBuilder#withHeader(int)
 * doesn't take into account translucent status bar.
 *
 * To counter this, we override the builder class and modify padding / height once we inflate the view.
 * (we add the status bar height to the height and to the top padding of the inflated view)
 *
 * Also adds font to sub menu header items
 *
 * This is a necessary evil as the DrawerBuilder never exposes that view
 */
public final class CustomDrawerBuilder extends DrawerBuilder {

    @Override
    public DrawerBuilder withHeader(int headerRes) {
        // The inflater and the status bar height both come from the activity, so withActivity must
        // come first.
        if (mActivity == null) {
            throw new RuntimeException("please pass an activity first to use this call");
        }
        // -1 means no header, and any existing header view is left untouched.
        if (headerRes != -1) {
            // Inflating against mRootView without attaching still gives the view layout params,
            // which the height change below needs.
            mHeaderView = mActivity.getLayoutInflater().inflate(headerRes, mRootView, false);
            // Example: a 200px header with a 24px status bar becomes 224px tall, with its content
            // pushed 24px down. This padding replaces any padding set in the layout.
            int statusBarHeight = UIUtils.getStatusBarHeight(mActivity);
            // increase height
            mHeaderView.getLayoutParams().height += statusBarHeight;
            // add padding top
            mHeaderView.setPadding(0, statusBarHeight, 0, 0);
        }

        return this;
    }

    /**
     * The fontPath is account in addMenuItem and it's subordinates
     *
     * @see #addMenuItems(Menu, boolean)
     */
    @Override
    public DrawerBuilder inflateMenu(int menuRes) {
        // The menu is inflated only to read its items; it is never shown.
        MenuInflater inflater = new SupportMenuInflater(mActivity);
        MenuBuilder m = new MenuBuilder(mActivity);
        inflater.inflate(menuRes, m);
        addMenuItems(m, false);
        return this;
    }

    /**
     * An item with a submenu becomes a non-selectable, black-typeface header, followed directly by
     * its children. Top-level items with group id 0 and no submenu are skipped. The typeface is
     * loaded again on each recursive call.
     */
    private void addMenuItems(Menu menu, boolean isSubMenu) {
        Typeface blackTypeface = Typeface.createFromAsset(mActivity.getAssets(), mActivity.getString(R.string.font_path_black));

        // Build the menu items
        final int menuSize = menu.size();

        for (int i = 0; i < menuSize; i++) {
            final MenuItem mi = menu.getItem(i);
            if (mi.hasSubMenu()) {
                IDrawerItem secondaryItem = (IDrawerItem) new CustomSecondaryDrawerItem()
                        .withName(mi.getTitle().toString())
                        .withIdentifier(mi.getItemId())
                        .withEnabled(mi.isEnabled())
                        .withTypeface(blackTypeface)
                        .withSelectable(false);

                this.getItemAdapter().add(new IDrawerItem[]{secondaryItem});
                // Recursing right after adding the header keeps its children listed beneath it in
                // menu order.
                addMenuItems(mi.getSubMenu(), true);
            } else if (mi.getGroupId() != 0 || isSubMenu) {
                IDrawerItem primaryItem = (IDrawerItem) new PrimaryDrawerItem()
                        .withName(mi.getTitle().toString())
                        .withIcon(mi.getIcon())
                        .withIdentifier(mi.getItemId())
                        .withEnabled(mi.isEnabled());

                this.getItemAdapter().add(new IDrawerItem[]{primaryItem});
            }
        }
    }

    /**
     * Sets the background to white and shows the name in all caps
     */
    private static final class CustomSecondaryDrawerItem extends SecondaryDrawerItem {
        @Override
        public void bindView(PrimaryDrawerItem.ViewHolder viewHolder, java.util.List payloads) {
            super.bindView(viewHolder, payloads);
            // Set after super.bindView so it wins over the background applied there on every bind.
            viewHolder.itemView.setBackgroundResource(android.R.color.white);

            TextView nameTextView = viewHolder.itemView.findViewById(R.id.material_drawer_name);
            nameTextView.setAllCaps(true);
        }
    }
}
