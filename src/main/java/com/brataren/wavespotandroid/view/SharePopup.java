/*
 * Shows a full-screen grid of share actions whose entries depend on the type passed to the
 * constructor. The constructor calls initData, which inflates the layout, builds one
 * label-and-icon map per entry from a string array and a matching icon list, and attaches the
 * adapter. bindListeners runs after that because it needs the inflated grid, cancel text and root.
 * Grid taps go straight to the caller's listener by position. Cancel, the back key and the end of
 * a listened animation close the popup.
 */
package com.brataren.wavespotandroid.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brataren.wavespotandroid.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SharePopup extends PopupWindow implements Animation.AnimationListener{

    /**
     * The odd types list plain actions and the even ones swap the report icon for a delete icon at
     * the same position. The OUTSIDE types drop the leading forward entry, the HOME types add two
     * trailing entries, and the SHIELD types add one.
     */
    public static final int TYPE_SHARE = 1;
    public static final int TYPE_DELETE = 2;
    public static final int TYPE_SHARE_OUTSIDE = 3;
    public static final int TYPE_DELETE_OUTSIDE = 4;
    public static final int TYPE_SHARE_HOME = 5;
    public static final int TYPE_DELETE_HOME = 6;
    public static final int TYPE_SHARE_SHIELD = 7;
    public static final int TYPE_DELETE_SHIELD = 8;

    private int type;
    private Activity activity;
    private GridView grid;
    private AdapterView.OnItemClickListener itemClickListener;
    private RelativeLayout rootLayout;
    /**
     * One map per grid cell, with "ItemImage" holding the icon id as a decimal string and
     * "ItemText" holding the label.
     */
    private ArrayList<HashMap<String, String>> items;
    private TextView cancelText;

    public SharePopup(Activity activity,AdapterView.OnItemClickListener itemClickListener,int type) {
        super(activity);
        this.activity = activity;
        this.type = type;
        this.itemClickListener = itemClickListener;

        initData();
        bindListeners();

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置可触
        setOutsideTouchable(false);

        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The dismissal goes through the handler, so it runs after this callback returns, on the
        // handler's thread.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public void release() {
    }

    private void bindListeners() {

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePopup.this.dismiss();
            }
        });

        // The listener gets the position in items, and the same position means different actions
        // by type. Position 0 is forward for TYPE_SHARE but circle share for TYPE_SHARE_OUTSIDE.
        grid.setOnItemClickListener(itemClickListener);

        // The back key is consumed to close the popup; other keys return false.
        rootLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SharePopup.this.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the popup, so it must
     * be built on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SharePopup.this.dismiss();
        }
    };

    private void initData() {
        // Inflation must come first: the cases below read nothing from it, but grid and rootLayout
        // are used at the end of this method.
        initView();

        this.items = new ArrayList<>();
        // A type outside 1 to 8 matches no case and leaves the grid empty.
        switch (type) {
            case TYPE_SHARE: {
                String[] labels = activity.getResources().getStringArray(R.array.share_text);
                // Icons pair with the labels by index. The loop runs over the labels, so the
                // string array must have no more entries than this list (7 here), or indexing
                // throws; a shorter array drops the trailing icons.
                int[] icons = new int[]{
                        R.mipmap.icon_forward,
                        R.mipmap.icon_circle_share,
                        R.mipmap.icon_wechat_share,
                        R.mipmap.icon_sina_share,
                        R.mipmap.icon_qq_share,
                        R.mipmap.icon_report,
                        R.mipmap.icon_save_picture};
                for (int i = 0; i < labels.length; i++) {
                    HashMap<String, String> map = new HashMap<>();
                    // The resource id is stored as a string because the map holds only strings;
                    // getView parses it back.
                    map.put("ItemImage", "" + icons[i]);
                    map.put("ItemText", labels[i]);
                    this.items.add(map);
                }
                break;
            }
            case TYPE_DELETE: {
                String[] labels = activity.getResources().getStringArray(R.array.delete_text);
                int[] icons = new int[]{
                        R.mipmap.icon_forward,
                        R.mipmap.icon_circle_share,
                        R.mipmap.icon_wechat_share,
                        R.mipmap.icon_sina_share,
                        R.mipmap.icon_qq_share,
                        R.mipmap.icon_delete_share,
                        R.mipmap.icon_save_picture};
                for (int i = 0; i < labels.length; i++) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("ItemImage", "" + icons[i]);
                    map.put("ItemText", labels[i]);
                    this.items.add(map);
                }
                break;
            }
            case TYPE_SHARE_OUTSIDE: {
                String[] labels = activity.getResources().getStringArray(R.array.share_outside_text);
                // Six icons, with no forward entry, so every position is one lower than in
                // TYPE_SHARE.
                int[] icons = new int[]{
                        R.mipmap.icon_circle_share,
                        R.mipmap.icon_wechat_share,
                        R.mipmap.icon_sina_share,
                        R.mipmap.icon_qq_share,
                        R.mipmap.icon_report,
                        R.mipmap.icon_save_picture};
                for (int i = 0; i < labels.length; i++) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("ItemImage", "" + icons[i]);
                    map.put("ItemText", labels[i]);
                    this.items.add(map);
                }
                break;
            }
            case TYPE_DELETE_OUTSIDE: {
                String[] labels = activity.getResources().getStringArray(R.array.delete_outside_text);
                int[] icons = new int[]{
                        R.mipmap.icon_circle_share,
                        R.mipmap.icon_wechat_share,
                        R.mipmap.icon_sina_share,
                        R.mipmap.icon_qq_share,
                        R.mipmap.icon_delete_share,
                        R.mipmap.icon_save_picture};
                for (int i = 0; i < labels.length; i++) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("ItemImage", "" + icons[i]);
                    map.put("ItemText", labels[i]);
                    this.items.add(map);
                }
                break;
            }
            case TYPE_SHARE_HOME: {
                String[] labels = activity.getResources().getStringArray(R.array.share_home_text);
                // Nine icons: the TYPE_SHARE seven plus two trailing entries.
                int[] icons = new int[]{
                        R.mipmap.icon_forward,
                        R.mipmap.icon_circle_share,
                        R.mipmap.icon_wechat_share,
                        R.mipmap.icon_sina_share,
                        R.mipmap.icon_qq_share,
                        R.mipmap.icon_report,
                        R.mipmap.icon_save_picture,
                        R.mipmap.icon_hate_share,
                        R.mipmap.icon_shield_share};
                for (int i = 0; i < labels.length; i++) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("ItemImage", "" + icons[i]);
                    map.put("ItemText", labels[i]);
                    this.items.add(map);
                }
                break;
            }
            case TYPE_DELETE_HOME: {
                String[] labels = activity.getResources().getStringArray(R.array.delete_home_text);
                int[] icons = new int[]{
                        R.mipmap.icon_forward,
                        R.mipmap.icon_circle_share,
                        R.mipmap.icon_wechat_share,
                        R.mipmap.icon_sina_share,
                        R.mipmap.icon_qq_share,
                        R.mipmap.icon_delete_share,
                        R.mipmap.icon_save_picture,
                        R.mipmap.icon_hate_share,
                        R.mipmap.icon_shield_share};
                for (int i = 0; i < labels.length; i++) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("ItemImage", "" + icons[i]);
                    map.put("ItemText", labels[i]);
                    this.items.add(map);
                }
                break;
            }
            case TYPE_SHARE_SHIELD: {
                String[] labels = activity.getResources().getStringArray(R.array.share_shield_text);
                // Eight icons: the TYPE_SHARE seven plus one trailing entry.
                int[] icons = new int[]{
                        R.mipmap.icon_forward,
                        R.mipmap.icon_circle_share,
                        R.mipmap.icon_wechat_share,
                        R.mipmap.icon_sina_share,
                        R.mipmap.icon_qq_share,
                        R.mipmap.icon_report,
                        R.mipmap.icon_save_picture,
                        R.mipmap.icon_shield_share};
                for (int i = 0; i < labels.length; i++) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("ItemImage", "" + icons[i]);
                    map.put("ItemText", labels[i]);
                    this.items.add(map);
                }
                break;
            }
            case TYPE_DELETE_SHIELD: {
                String[] labels = activity.getResources().getStringArray(R.array.delete_shield_text);
                int[] icons = new int[]{
                        R.mipmap.icon_forward,
                        R.mipmap.icon_circle_share,
                        R.mipmap.icon_wechat_share,
                        R.mipmap.icon_sina_share,
                        R.mipmap.icon_qq_share,
                        R.mipmap.icon_delete_share,
                        R.mipmap.icon_save_picture,
                        R.mipmap.icon_shield_share};
                for (int i = 0; i < labels.length; i++) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("ItemImage", "" + icons[i]);
                    map.put("ItemText", labels[i]);
                    this.items.add(map);
                }
                break;
            }
        }

        // The adapter reads items directly, so the list must be complete before it is attached.
        grid.setAdapter(new ShareAdapter());

        // The popup's content is the inflated root, which also holds the cancel text and receives
        // back key events.
        this.setContentView(rootLayout);
    }

    private void initView() {
        this.rootLayout = (RelativeLayout) LayoutInflater.from(this.activity).inflate(R.layout.view_umeng_share, null);
        this.grid = (GridView) rootLayout.findViewById(R.id.share_grid);
        this.cancelText = rootLayout.findViewById(R.id.cancel_text);
    }

    /**
     * Reads the outer items list, so getCount and getView always reflect what initData built.
     */
    class ShareAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public ShareAdapter() {
            inflater = LayoutInflater.from(SharePopup.this.activity);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemMap(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns the live map, not a copy; a caller can use it in the click listener to read the
         * tapped entry's label.
         */
        public HashMap<String, String> getItemMap(int position) {
            return items.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShareItemHolder holder = null;
            HashMap<String, String> map = getItemMap(position);
            // Recycled cells reuse the holder stored in their tag, so only fresh cells are
            // inflated and searched for child views.
            if (convertView == null) {
                holder = new ShareItemHolder();
                convertView = inflater.inflate(R.layout.view_item_share, null);
                holder.image = (ImageView) convertView.findViewById(R.id.share_img);
                holder.text = (TextView) convertView.findViewById(R.id.share_text);
                convertView.setTag(holder);
            } else {
                holder = (ShareItemHolder) convertView.getTag();
            }
            // Reverses the string form stored in initData.
            holder.image.setImageResource(Integer.parseInt(map.get("ItemImage")));
            holder.text.setText(map.get("ItemText"));
            return convertView;
        }
    }

    /**
     * Caches a cell's child views so that recycled cells skip the findViewById lookups.
     */
    class ShareItemHolder {
        ImageView image;
        TextView text;
    }
}
