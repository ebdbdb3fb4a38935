/*
 * Hosts the app's main screen: an 11-page ViewPager whose pages are chosen from a side list of
 * rows. That list sits in a sliding drawer when the layout has a DrawerLayout and is shown without
 * one otherwise. Drawer rows include non-clickable section headers, so clicks are mapped from row
 * numbers to page numbers, and the current page in mPagerPosition is mapped back to highlight its
 * row. A page picked from the list is saved in the "setup" preferences and reopened on the next
 * start. Creation also schedules a repeating broadcast alarm and posts a notification for today's
 * entry in the names table, and a broadcast with the RESETTAB action asks live pages to refresh.
 */
package elet.mojosudsk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends ActionBarActivity {

    protected int mTabPosition;
    private MyAdapter mPagerAdapter;
    /**
     * Index of the page now shown; written by selectItem and pageChanged, read when highlighting
     * the drawer row and when Back is pressed.
     */
    private int mPagerPosition;
    private ActionBarDrawerToggle mDrawerToggle;
    public ViewPager mPager;
    /**
     * Stays null when the layout has no drawer_layout view; every drawer-specific step checks
     * this, and the list then lacks its first header row.
     */
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private LinearLayout mDrawerLinear;


    /**
     * Builds pages by position; FragmentPagerAdapter keeps created fragments in the fragment
     * manager, so getItem runs only when no fragment exists yet for that position.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm, String Page) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Pages are numbered 0 to 10; the drawer click handler maps its 11 clickable rows onto
            // these.
            return 11;
        }

        @Override
        public Fragment getItem(int position) {
            // Starts as an empty bundle, so every page gets arguments; only pages 3, 5, 6 and 7
            // put values in it.
            Bundle bnd = new Bundle();

            Fragment fragment;

            if (position == 0) {
                fragment = new FragmentHome();
            } else if (position == 1) {
                fragment = new FragmentHoroskop();
            } else if (position == 2) {
                fragment = new FragmentBio();
            } else if (position == 3) {
                // Pages 2 and 3 share FragmentBio and differ only in the "zhoda" flag.
                bnd = new Bundle();
                bnd.putBoolean("zhoda", true);
                fragment = new FragmentBio();
            } else if (position == 4) {
                fragment = new MenaFragment();
            } else if (position == 5) {
                bnd = new Bundle();
                bnd.putBoolean("testy", true);
                fragment = new OstatneFragment();
            } else if (position == 6) {
                // Pages 6 and 7 both use FragmentSluzby, told apart by the "sluzba" string.
                bnd = new Bundle();
                bnd.putString("sluzba", "nazivo");
                fragment = new FragmentSluzby();
            } else if (position == 7) {
                bnd = new Bundle();
                bnd.putString("sluzba", "krok");
                fragment = new FragmentSluzby();
            } else if (position == 8) {
                fragment = new MailFragment();
            } else if (position == 9) {
                fragment = new FragmentSetup();
            } else {
                fragment = new FragmentKontakt();
            }

            if (bnd !=null) {
                fragment.setArguments(bnd);
            }

            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Called for each live fragment when notifyDataSetChanged runs (see updateFragments);
            // pages implementing UpdateableFragment refresh their content here.
            Fragment f = (Fragment) object;

            if (f instanceof UpdateableFragment) {
                ((UpdateableFragment)f).update();
            }

            // The base PagerAdapter answers POSITION_UNCHANGED, so fragments are kept and
            // refreshed in place rather than rebuilt.
            return super.getItemPosition(object);
        }

    }

    /**
     * One drawer row: title, icon resource and whether it is a header (top) row. Headers carry
     * icon 0, which is never shown because getView hides the icon for them.
     */
    public class DrawerItem {

        public String nazov;
        public int icon;
        public boolean top;

        public DrawerItem(int i, String title, boolean isTop) {
            nazov = title;
            top = isTop;
            icon = i;
        }

    }

    /**
     * Draws drawer rows, styles headers differently, highlights the row of the current page and
     * disables header rows for clicks.
     */
    public class DrawerItemAdapter extends ArrayAdapter<Object> {

        private final Activity activity;
        private final List<Object> list;

        public DrawerItemAdapter(Activity activity, List<Object> list) {
            super(activity, R.layout.drawer_item, list);
            this.activity = activity;
            this.list = list;
        }

        /**
         * View holder kept in the row's tag so recycled rows skip findViewById.
         */
        protected class MenuItemView{
            protected TextView title;
            protected ImageView icon;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View rowView = convertView;
            MenuItemView mnuView;

            // A new row is inflated only when there is no recycled one to reuse.
            if (rowView == null){
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.drawer_item, null);
                // configure view holder
                mnuView = new MenuItemView();
                mnuView.title = (TextView) rowView.findViewById(R.id.menuitemtext);
                mnuView.icon = ((ImageView) rowView.findViewById(R.id.menuitemicon));
                rowView.setTag(mnuView);
            }
            else {
                mnuView = (MenuItemView) rowView.getTag();
            }

            // fill data
            DrawerItem item = (DrawerItem) list.get(position);
            mnuView.title.setText(item.nazov);
            if (item.top) {
                //horna cast itemu
                mnuView.icon.setVisibility(View.GONE);
                mnuView.title.setTextColor(activity.getResources().getColor(android.R.color.darker_gray));

                // Convert the dps to pixels, based on density scale
                int padding_in_dp = 8;  // 8 dps
                float scale = getResources().getDisplayMetrics().density;
                // Rounds dp to pixels: at density 2.0, 8*2+0.5 = 16.5 gives 16 px left and right
                // and 8 px top and bottom.
                int padding_in_px = (int) (padding_in_dp * scale + 0.5f);

                // The untitled header before Nastavenia gets no padding at all.
                if (item.nazov.length()==0) {
                    padding_in_px=0;
                }

                mnuView.title.setPadding(padding_in_px, padding_in_px/2, padding_in_px, padding_in_px/2);
                rowView.setMinimumHeight(24);

                rowView.setBackgroundResource(R.color.control_border);
            } else {
                //normalna polozka menu
                mnuView.icon.setVisibility(View.VISIBLE);
                mnuView.icon.setImageResource(item.icon);
                mnuView.title.setTextColor(activity.getResources().getColor(android.R.color.darker_gray));

                rowView.setBackgroundResource(R.drawable.drawer_btn_back);
            }

            // This reverses the click mapping to find which row shows the current page. For
            // example, page 9 gives 10, and row 12 is past both headers, so it adds 2 to reach 12
            // and that row is highlighted. Rows 7 and 11 are headers and are never highlighted.
            // Without the first header the row is shifted to the same numbering, as in isEnabled.
            int real_position = mPagerPosition+1;

            if (mDrawerLayout==null)
                position++;

            if (position>7)
                real_position++;
            if (position>10)
                real_position++;

            // The highlight colour is applied after the normal colour, so only the matching row
            // keeps it until the next redraw.
            if (position == real_position && real_position!=7 && real_position!=11)
                mnuView.title.setTextColor(activity.getResources().getColor(R.color.calendar_todaymoon));

            return rowView;
        }


        @Override
        public boolean areAllItemsEnabled() {
            // Makes the ListView ask isEnabled for each row, so header rows ignore taps.
            return false;
        }


        @Override
        public boolean isEnabled(int position) {
            //vynechaj polozky nadpisu
            if (mDrawerLayout==null)
                position++;

            // Rows 0, 7 and 11 are section headers and cannot be clicked. The position is first
            // shifted like in the click handler, so they are found whether or not the first header
            // exists.
            if (position==0 || position==7 || position==11)
                return false;
            return true;
        }
    }

    /**
     * Action of the broadcast that triggers a page refresh; the receiver below listens for it only
     * between onResume and onPause.
     */
    public static final String CUSTOM_INTENT = "elet.mojosud.intent.action.RESETTAB";

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle b = intent.getExtras();
            Log.d("MyActivity","data intent received");
            // Only intents carrying extras refresh the pages through updateFragments.
            if(b!=null){
                b.getString("HoroskopData");
                updateFragments();
            }
        }
    };

    /**
     * Looks up today's row in the names table and, if one exists, posts notification 2 with its
     * text in expanded form; nothing is posted on days with no row.
     */
    protected void getActualName() {
        DataBaseHelper myDbHelper = new DataBaseHelper(getApplicationContext());

        try {
            // A failure to create the database is rethrown as an Error, which is not caught here.
            myDbHelper.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
        try {
            myDbHelper.openDataBase();
        } catch (SQLException sqle) {
            throw sqle;
        }

        SQLiteDatabase dbs = myDbHelper.getReadableDatabase();
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1; on 5 March this asks for Month=3 and Day=5.
        String selectQuery = "SELECT  * FROM names WHERE Month=" + (c.get(Calendar.MONTH) + 1) + " and Day=" + c.get(Calendar.DATE);

        Cursor cursor = dbs.rawQuery(selectQuery, null);
        // Only the first matching row is used.
        if (cursor.moveToFirst()) {
            // Column 0 holds the name and column 7 the description.
            String name = cursor.getString(0)+" má meniny";
            String desc = cursor.getString(7);

            // The Java string "\\\\n" is the regex \\n, which matches a stored backslash followed
            // by n; each such pair becomes a blank line.
            desc = desc.replaceAll("\\\\n","\n\n");

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(desc);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_stat_notify)
                    .setContentTitle(name)
                    .setContentText(desc)
                    .setStyle(bigTextStyle);

            Intent resultIntent = new Intent(this, MainActivity.class);
            // Tapping the notification opens MainActivity on a back stack built from its declared
            // parent activities; FLAG_UPDATE_CURRENT updates an existing pending intent with
            // request code 0 instead of making a second one.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(resultIntent);
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            0,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );
            mBuilder.setContentIntent(resultPendingIntent);

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // With a fixed id of 2, a later call replaces the earlier notification instead of
            // adding another.
            mNotificationManager.notify(2, mBuilder.build());
        }
        // Closed after use whether or not a row was found.
        cursor.close();
        myDbHelper.close();

    }

    @Override
    public void onResume(){
        super.onResume();
        // Registered here and removed in onPause, so broadcasts reach the activity only while it
        // is in the foreground; each register is matched by one unregister.
        IntentFilter localIntentFilter = new IntentFilter(CUSTOM_INTENT);
        registerReceiver(this.broadcastReceiver, localIntentFilter);
    }

    @Override
    public void onPause(){
        super.onPause();
        unregisterReceiver(this.broadcastReceiver);
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
                | ActionBar.DISPLAY_HOME_AS_UP
                | ActionBar.DISPLAY_SHOW_TITLE);

        actionBar.setHomeButtonEnabled(true);

        actionBar.setDisplayHomeAsUpEnabled(true);

        // Set up the drawer.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = ((ListView) findViewById(R.id.left_drawerlist));
        mDrawerLinear = (LinearLayout) findViewById(R.id.left_drawer);

        List<Object> rowItems = new ArrayList<Object>();

        // The first header is added only with a drawer, so without one every row index below is
        // one lower; the click handler, getView and isEnabled add 1 back.
        if (mDrawerLayout!=null) {
            rowItems.add(new DrawerItem(0,"MojOsud.sk",true));
        }

        rowItems.add(new DrawerItem(R.drawable.ic_menu_home, "Dnes", false));
        rowItems.add(new DrawerItem(R.drawable.ic_menu_mylocation,"Horoskopy",false));
        rowItems.add(new DrawerItem(R.drawable.ic_menu_sort_by_size,"Biorytmy",false));
        rowItems.add(new DrawerItem(R.drawable.ic_menu_cc,"Zhoda partnerov",false));
        rowItems.add(new DrawerItem(R.drawable.ic_menu_find ,"Význam mien / kalendár",false));
        rowItems.add(new DrawerItem(R.drawable.ic_menu_moreoverflow ,"Otestujte sa",false));
        // Headers sit at rows 7 and 11 in drawer numbering, and isEnabled blocks clicks on them.
        rowItems.add(new DrawerItem(0 ,"Ďalšie služby",true));
        rowItems.add(new DrawerItem(R.drawable.ic_menu_call ,"Veštenie naživo",false));
        rowItems.add(new DrawerItem(R.drawable.ic_menu_krok ,"Správny krok",false));
        rowItems.add(new DrawerItem(R.drawable.ic_menu_mail ,"Horoskop na email",false));
        rowItems.add(new DrawerItem(0 ,"",true));
        rowItems.add(new DrawerItem(R.drawable.ic_menu_setup, "Nastavenia", false));
        rowItems.add(new DrawerItem(R.drawable.ic_menu_logo, "Kontakt", false));

        DrawerItemAdapter mDrawerAdapter = new DrawerItemAdapter(this, rowItems);

        mDrawerList.setAdapter(mDrawerAdapter);
        mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Restores drawer numbering, drops one for each header passed, then one for the
                // first header. Row 12 (Nastavenia) goes 12, 11, 10, 9, giving page 9; row 8 goes
                // 8, 7, 6, giving page 6.
                if (mDrawerLayout==null)
                    position++;

                //pokial nemame drawer tak sa vlastne ani nedrawerce
                if (mDrawerToggle!=null)
                    mDrawerLayout.closeDrawer(mDrawerLinear);

                //pre tabletove rozlozenie je o jedno zobrazene menej
                if (position>=11)
                    position--;
                if (position>=7)
                    position--;

                //preloz do porovnatelnych cisiel vo fragment paginatore
                position--;

                // Only drawer clicks save the page; pages reached by swiping, Back or openDrawer
                // are not remembered for the next start.
                SharedPreferences pref = getSharedPreferences("setup", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("openedItem", position);
                editor.commit();

                selectItem(position);

            }
        });

        //kod pre to aby sa zobrazoval drawer na sirsicch obrazovkach
        if (mDrawerLayout!=null) {
            // Created only with a drawer; mDrawerToggle stays null otherwise, which the click
            // handler, onPostCreate and onOptionsItemSelected check.
            mDrawerToggle = new ActionBarDrawerToggle(
                    this,
                    mDrawerLayout,
                    R.drawable.ic_drawer,
                    R.string.drawer_open, R.string.drawer_close) {
                
                @Override
                public void onDrawerClosed(View view) {
                    // Rebuilds the action bar menu whenever the drawer opens or closes.
                    supportInvalidateOptionsMenu();
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    supportInvalidateOptionsMenu();
                }
            };

            mDrawerLayout.setDrawerListener(mDrawerToggle);
        }

        mPager = (ViewPager) findViewById(R.id.pager);
        SharedPreferences pref = getSharedPreferences("setup", Context.MODE_PRIVATE);
        // -1 marks a start with no saved page: page 0 is shown and the drawer is opened.
        int pos = pref.getInt("openedItem",-1);
        if (pos == -1) {
            pos = 0;

            if (mDrawerLayout!=null) {
                mDrawerLayout.openDrawer(mDrawerLinear);
            }
        }

        mPagerAdapter = new MyAdapter(getSupportFragmentManager(), "nic");
        mPager.setAdapter(mPagerAdapter);
        // Keeps one page on each side of the current one alive.
        mPager.setOffscreenPageLimit(1);
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageChanged(position);
            }
        });

        mPager.setPageMargin(20);
        mPager.setPageMarginDrawable(R.color.control_back);
        mPager.setBackgroundResource(android.R.color.transparent);

        // Shows the saved page; the adapter must already be set so setCurrentItem has pages to
        // move to.
        selectItem(pos);

        // Each creation reschedules the six-hourly alarm, starting now.
        configChanged();

        // Each creation posts today's name notification again.
        getActualName();

        if (getIntent().getExtras()!=null) {
            boolean CameFromNotification=getIntent().getExtras().getBoolean("fromNotification",false);
            if(CameFromNotification) {
                NotificationManager mNotificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Clears notification id 1, which is a different id from the 2 used by
                // getActualName.
                mNotificationManager.cancel(1);
            }
        }

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Runs when the pager settles on a new page: stores it, updates the title and drawer, and
     * reports the screen to analytics.
     */
    protected void pageChanged(int position) {
        // update the title bar based on tab changed

        mPagerPosition = position;

        String[] fragmentTitles = getResources().getStringArray(R.array.pager_titles);

        // The title is changed only in the drawer layout.
        if (position>=0 && position<fragmentTitles.length && mDrawerLayout!=null)
            getSupportActionBar().setTitle(fragmentTitles[position]);

        if (mDrawerLayout!=null)
            mDrawerLayout.closeDrawer(mDrawerLinear);

        // Redraws the rows so getView moves the highlight to the new page's row.
        mDrawerList.invalidateViews();


        EasyTracker easyTracker = EasyTracker.getInstance(getApplication());

        // Sends a screen view named by the page's title; "&cd" is the screen-name field of the
        // analytics tracker.
        easyTracker.set("&cd", fragmentTitles[position]);
        easyTracker.send(MapBuilder.createAppView().build());
    }

    /**
     * Sets the position before moving the pager, so highlighting and Back handling see it even
     * when the page is already current and no page-change event follows.
     */
    void selectItem(int position) {
        mPagerPosition = position;
        mPager.setCurrentItem(position);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (mDrawerToggle!=null)
            mDrawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the home icon to open or close the drawer; without a drawer
        // the event goes to the base class.
        if (mDrawerToggle!=null && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        switch (item.getItemId()) {

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back from any other page returns to page 0; only on page 0 can it exit.
        if (mPagerPosition!=0) {
            selectItem(0);
        } else {
            SharedPreferences pref = getSharedPreferences("setup", Context.MODE_PRIVATE);
            // Exit confirmation is on unless the setupAskExit preference is false.
            boolean check = pref.getBoolean("setupAskExit", true);

            if (!check) {

                super.onBackPressed();

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.dlg_exit_title);
                builder.setMessage(R.string.dlg_exit_question);
                builder.setPositiveButton(R.string.dlg_exit_yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                // A null listener just closes the dialog and stays in the app.
                builder.setNegativeButton(R.string.dlg_exit_no, null);
                builder.create();

                builder.show();
            }
        }
    }

    /**
     * Schedules a broadcast to AlarmReceiver that fires now and then every 6 hours (1000*60*60*6 =
     * 21,600,000 ms), waking the device if asleep.
     */
    public void configChanged() {
        Calendar updateTime = Calendar.getInstance();
        Intent downloader = new Intent(MainActivity.this, AlarmReceiver.class);
        downloader.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_CANCEL_CURRENT cancels any earlier pending intent with request code 0 before this
        // one is made.
        PendingIntent recurringDownload = PendingIntent.getBroadcast(MainActivity.this,
                0, downloader, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarms.setRepeating(AlarmManager.RTC_WAKEUP, updateTime.getTimeInMillis(),
                1000 * 60 * 60 * 6, recurringDownload);
    }

    /**
     * Click handler that opens the URL stored in the clicked view's tag with whatever app handles
     * ACTION_VIEW.
     */
    public void openURL(View v) {
        String url = v.getTag().toString();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    public void openCall(View v) {
        String number = v.getTag().toString();
        try {
            // The tag holds only the number and "tel: +" is prefixed; failures to start the call,
            // such as a missing permission or no dialer, are printed and ignored.
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel: +" + number)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tag is a page index, not a drawer row; only values 1 to 12 are acted on, and a tag that
     * is not a number throws NumberFormatException.
     */
    public void openDrawer(View v) {
        String tag = v.getTag().toString();
        int position = Integer.valueOf(tag);

        if (position>0 && position<=12) {
            selectItem(position);
        }
    }

    /**
     * Makes the pager call getItemPosition for each live page, which refreshes UpdateableFragment
     * pages.
     */
    public void updateFragments() {
        mPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the decor view's window token, so the keyboard is hidden whichever view holds focus.
     */
    public void hideSoftInput() {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getWindow().getDecorView();
        inputManager.hideSoftInputFromWindow(view.getWindowToken(),0);
    }

}
