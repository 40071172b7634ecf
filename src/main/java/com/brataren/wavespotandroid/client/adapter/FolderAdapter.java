/*
 * Feeds a folder picker list in which row 0 is a summary row and rows 1..n show folders[0..n-1],
 * so every index used by getView, getFolder and the selection is one higher than the folder's list
 * index. setFolders replaces the data and setSelectedIndex moves the indicator, and both redraw
 * through notifyDataSetChanged. On redraw, getView binds the summary row itself and hands every
 * other row to FolderViewHolder.bind.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.Folder;
import com.brataren.wavespotandroid.util.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;
    private List<Folder> folders = new ArrayList<>();
    private int coverSize;
    private final boolean showAllFolders;
    /**
     * Adapter position of the row that shows the indicator, counted with the summary row as 0, so
     * the summary row starts out selected.
     */
    private int selectedIndex = 0;

    public FolderAdapter(Context context, boolean isShowAllfolder){
        this.context = context;
        showAllFolders = isShowAllfolder;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        coverSize = this.context.getResources().getDimensionPixelOffset(R.dimen.folder_cover_size);
    }

    /**
     * 设置数据集
     */
    public void setFolders(List<Folder> folders){
        // A non-empty list is kept by reference, so later changes the caller makes to it show up
        // here. A null or empty list instead clears the currently held list in place, which may be
        // a list an earlier caller passed in.
        if (folders != null && folders.size() > 0)
        {
            this.folders = folders;
        } else
        {
            this.folders.clear();
        }


        notifyDataSetChanged();
    }
    @Override
    public int getCount(){
        // One more than the folder count to make room for the summary row, so an empty adapter
        // still shows that row.
        return folders.size() + 1;
    }
    @Override
    public Object getItem(int i){
        return getFolder(i);
    }
    @Override
    public long getItemId(int i){
        return i;
    }

    /**
     * 根据索引给出数据
     */
    public Folder getFolder(int i){
        // Position 0 is the summary row and yields null; any other position i maps to
        // folders[i-1], so position 3 returns the third folder.
        if (i == 0)
        {
            return null;
        }
        return folders.get(i - 1);
    }
    /**
     * A recycled view carries its FolderViewHolder as the tag set in the holder's constructor,
     * while a fresh view gets a new holder after inflation; the parent is passed only for layout
     * params.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup){
        FolderViewHolder holder;
        if (view == null)
        {
            view = inflater.inflate(R.layout.view_list_item_folder, viewGroup, false);
            holder = new FolderViewHolder(view);
        } else
        {
            holder = (FolderViewHolder) view.getTag();
        }

        if (holder != null)
        {
            if (i == 0)
            {
                if (showAllFolders){
                    holder.name.setText(R.string.folder_all);
                }else {
                    holder.name.setText(R.string.folder_img);
                }
                // Sums the images of all folders, so folders holding 3 and 5 images show 8
                // followed by the unit string.
                holder.size.setText(String.format("%d%s", getTotalImageCount(), context.getResources().getString(R.string.photo_unit)));
                // The summary row borrows the first folder's cover; with no folders the cover view
                // keeps whatever image a recycled view already had.
                if (folders.size() > 0) {
                    Folder f = folders.get(0);
                    if(f!=null && f.cover != null){
                        ImageLoader.getInstance().loadImage(context, new File(f.cover.path), holder.cover, R.mipmap.default_error);
                    }else {
                        holder.cover.setImageResource(R.mipmap.default_error);
                    }
                }
            } else {
                holder.bind(getFolder(i));
            }
            // Compared against the raw adapter position, so selecting the first folder means index
            // 1.
            if (selectedIndex == i)
            {
                holder.indicator.setVisibility(View.VISIBLE);
            } else
            {
                holder.indicator.setVisibility(View.INVISIBLE);
            }
        }

        return view;
    }

    /**
     * all文件夹的图片数量
     */
    private int getTotalImageCount(){
        // Folders whose image list is null add nothing, so the summary can read 0 while those
        // folders' own rows show "*".
        int count = 0;
        if (folders != null && folders.size() > 0)
        {
            for (Folder folder : folders)
            {
                if (folder.images != null)
                {
                    count += folder.images.size();
                }
            }
        }
        return count;
    }

    /**
     * 设置选择目录的index
     */
    public void setSelectedIndex(int index){
        // Skips the redraw when the index is unchanged.
        if (selectedIndex == index)
            return;
        selectedIndex = index;
        notifyDataSetChanged();
    }
    public int getSelectedIndex(){
        return selectedIndex;
    }




    /**
     * Caches the four child views of a row and binds one folder into them.
     */
    class FolderViewHolder{
        ImageView cover;
        TextView name;
        TextView size;
        ImageView indicator;

        FolderViewHolder(View view){
            cover = (ImageView) view.findViewById(R.id.cover);
            name = (TextView) view.findViewById(R.id.name);
            size = (TextView) view.findViewById(R.id.size);
            indicator = (ImageView) view.findViewById(R.id.indicator);
            view.setTag(this);
        }

        /**
         * A null folder leaves the row's previous contents in place.
         */
        void bind(Folder folder){
            if (folder == null)
            {
                return;
            }
            name.setText(folder.name);
            if (folder.images != null)
            {
                size.setText(String.format("%d%s", folder.images.size(), context.getResources().getString(R.string.photo_unit)));
            }else
            {
                //没有图片列表时数量显示为*
                size.setText("*" + context.getResources().getString(R.string.photo_unit));
            }
            if (folder.cover != null)
            {
                ImageLoader.getInstance().loadImage(context, new File(folder.cover.path), cover, R.mipmap.default_error);
            } else
            {
                cover.setImageResource(R.mipmap.default_error);
            }
        }
    }
}
