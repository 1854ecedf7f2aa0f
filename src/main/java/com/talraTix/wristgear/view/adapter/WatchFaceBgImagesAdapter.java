/*
 * Shows watch-face background pictures as rows and draws the picked one with a separate image view
 * and a tick. A row click stores the row's position in selectedPosition and passes it to the
 * external listener. onBindViewHolder then uses selectedPosition to choose which view of each row
 * is visible. The click does not rebind by itself, so the highlight moves only when a
 * notifyDataSetChanged call follows, which both updateWatchFace overloads make.
 */
package com.talraTix.wristgear.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.model.data.BackgroundImageModel;
import com.talraTix.wristgear.view.ui.custom.CircleImageView;

import java.io.File;
import java.util.List;

public class WatchFaceBgImagesAdapter extends RecyclerView.Adapter<WatchFaceBgImagesAdapter.ViewHolder> {

    private OnAdapterItemClickListener onAdapterItemClickListener;
    private List<BackgroundImageModel> watchFaceBackgroundImages;
    private Context context;
    /**
     * -1 means nothing is picked, so every row is drawn in its plain form until the first click.
     */
    private int selectedPosition = -1;

    public WatchFaceBgImagesAdapter(Context context, List<BackgroundImageModel> watchFaceBackgroundImages) {
        this.watchFaceBackgroundImages = watchFaceBackgroundImages;
        this.context = context;
    }

    public void updateWatchFace(List<BackgroundImageModel> watchFaceBackgroundImages) {
        this.watchFaceBackgroundImages = watchFaceBackgroundImages;
        notifyDataSetChanged();
    }

    /**
     * Marks only the model at the given index as selected, clears the rest, then rebinds all rows.
     * For position 2 of four items, item 2 is set true and items 0, 1 and 3 false; an out-of-range
     * index clears every item.
     */
    public void updateWatchFace(int position) {
       int currentPosition = position;
        for(int i=0;i<watchFaceBackgroundImages.size();i++){
            if(i==currentPosition){
                watchFaceBackgroundImages.get(i).setSelected(true);
            }else {
                watchFaceBackgroundImages.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_watch_face_background, viewGroup, false);
        final ViewHolder holder = new ViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition returns -1 when the holder has no current position, such as
                // during a pending layout, and that case skips the listener.
                selectedPosition = holder.getAdapterPosition();
                if (selectedPosition != -1)
                onAdapterItemClickListener.onAdapterViewClick(selectedPosition);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        BackgroundImageModel backgroundImageModel = watchFaceBackgroundImages.get(i);
        // The highlight follows selectedPosition rather than the models' selected flags set in
        // updateWatchFace(int).
        if (selectedPosition!=-1) {
            if (selectedPosition == i) {
                // The picked row hides the plain picture and shows the alternate view with the
                // same image plus the tick.
                viewHolder.watchFaceBgPic.setVisibility(View.GONE);
                viewHolder.watchFaceBgPicSelected.setVisibility(View.VISIBLE);
                viewHolder.bgPicTick.setVisibility(View.VISIBLE);
                viewHolder.watchFaceBgPicSelected.setImageResource(backgroundImageModel.backgroundPic);
            } else {
                // Each visibility is set in both branches because holders are recycled; a holder
                // that once showed the tick must have it hidden again here.
                viewHolder.watchFaceBgPic.setVisibility(View.VISIBLE);
                viewHolder.watchFaceBgPicSelected.setVisibility(View.GONE);
                viewHolder.bgPicTick.setVisibility(View.GONE);
                viewHolder.watchFaceBgPic.setImageResource(backgroundImageModel.backgroundPic);
            }
        } else {
            viewHolder.watchFaceBgPic.setVisibility(View.VISIBLE);
            viewHolder.watchFaceBgPicSelected.setVisibility(View.GONE);
            viewHolder.bgPicTick.setVisibility(View.GONE);
            viewHolder.watchFaceBgPic.setImageResource(backgroundImageModel.backgroundPic);
        }

    }

    private void loadImage(String urlThumnail,CircleImageView circleImageView){
        File mFile = new File(urlThumnail);
        if (mFile.exists()) {
            circleImageView.setImageURI(Uri.fromFile(mFile));
        }
    }

    @Override
    public int getItemCount() {
        return watchFaceBackgroundImages.size();
    }

    public void setOnAdapterItemClickListener(OnAdapterItemClickListener onAdapterItemClickListener) {
        this.onAdapterItemClickListener = onAdapterItemClickListener;
    }

    public interface OnAdapterItemClickListener {
        void onAdapterViewClick(int adapterPosition);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView watchFaceBgPic,watchFaceBgPicSelected;
        private CircleImageView bgPicTick;

        public ViewHolder(View view) {
            super(view);
            watchFaceBgPic = view.findViewById(R.id.background_pic);
            watchFaceBgPicSelected = view.findViewById(R.id.background_pic_selected);
            bgPicTick = view.findViewById(R.id.bg_pic_tick);
        }
    }
}
