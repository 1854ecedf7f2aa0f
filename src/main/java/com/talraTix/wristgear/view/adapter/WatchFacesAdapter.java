/*
 * Shows a list of watch-face previews and, when one is tapped, either sends that dial to the
 * connected watch or records it as the chosen cloud face. How each row is drawn depends on a
 * device-type string ("Delta" or "Flash") read from SN80Constant, and each type puts its custom
 * and cloud slots at different indices. Previews come from drawable resources, image files on
 * disk, or Picasso loads. The custom slot also gets a time and info overlay built from an element
 * map stored in SN88Constant. Selection is kept on the WatchFaceBackground items themselves and
 * shown as a tick. The static Constants.isWatch switches between a cloud-catalogue mode and a
 * device-dial mode.
 */
package com.talraTix.wristgear.view.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ce.com.cenewbluesdk.proxy.BleFactory;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.model.db.WatchFaceBackground;
import com.talraTix.wristgear.view.ui.custom.CircleImageView;
import com.talraTix.wristgear.view.ui.services.SyncWearableDataService;
import com.crrepa.ble.CRPBleClient;
import com.crrepa.ble.conn.CRPBleConnection;
import com.crrepa.ble.conn.CRPBleDevice;
import com.crrepa.ble.conn.type.CRPWatchFaceType;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * One adapter serves both device families. Every branch keys on device_type, so rows bind only
 * after onCreateViewHolder has set that field.
 */
public class WatchFacesAdapter extends RecyclerView.Adapter<WatchFacesAdapter.ViewHolder> {

    private static final String TAG = "WatchFacesAdapter";
    /**
     * The click handler calls this listener without checking for null, so
     * setOnAdapterItemClickListener must be called before the first tap.
     */
    private OnAdapterItemClickListener onAdapterItemClickListener;
    /**
     * Held by reference, not copied. The selected flags written by updateWatchFace(int) live on
     * these same objects and are read back during binding.
     */
    private List<WatchFaceBackground> watchFaces;
    private Context context;
    /**
     * Set in onCreateViewHolder and compared with "Delta" and "Flash" in SyncDial and
     * onBindViewHolder; any other value makes binding do nothing.
     */
    private String device_type;
    CRPBleConnection crpBleConnection;
    CRPBleDevice crpBleDevice;
    CRPBleClient crpBleClient;
    CRPWatchFaceType crpWatchFaceType;
    ProgressDialog mProgressDialog;

    /**
     * Only stores the list and context; the context is later used for string and color resources
     * and for SN80Constant and SN88Constant lookups.
     */
    public WatchFacesAdapter(Context context, List<WatchFaceBackground> watchFaces) {
        this.watchFaces = watchFaces;
        this.context = context;
    }

    /**
     * Marks exactly the item at position as selected and clears every other item. For example,
     * with 4 items and position 2 the flags become false, false, true, false; a position outside
     * 0..size-1 (such as -1) clears them all.
     */
    public void updateWatchFace(int position) {

        for (int i = 0; i < watchFaces.size(); i++) {

            if (i == position) {
                watchFaces.get(i).setSelected(true);
            } else {
                watchFaces.get(i).setSelected(false);
            }
        }
        // A full rebind is used because at least two rows change at once: the one losing its tick
        // and the one gaining it.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself once the holder is
        // returned.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_watch_faces, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        // Read again on every inflation, so the device type in force when rows are created is the
        // one binding uses afterwards.
        device_type = SN80Constant.getWatchType(context);
        // The listener reads the holder's position at click time rather than capturing it here,
        // because a holder is rebound to different items as it is recycled.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The host listener is told first, with the adapter position, before any watch or
                // preference work happens.
                onAdapterItemClickListener.onAdapterViewClick(holder.getAdapterPosition());


                // When isWatch is 2 a tap only records the choice locally; no data is sent to the
                // watch from this branch.
                if (Constants.isWatch == 2) {

                    int position = holder.getPosition();
                    // CLOUD_BIN is static shared state, so whatever reads it elsewhere sees the
                    // bin of the most recently tapped row.
                    Constants.CLOUD_BIN = watchFaces.get(position).getWatchBin();
                    // The preview picture is saved so that onBindViewHolder can later draw it in
                    // the cloud slot (index 7 for Flash, 3 for Delta).
                    SN88Constant.setCloudWatchFace(context, watchFaces.get(position).getBackgroundPic());

                } else {
                    int adapterPosition = holder.getAdapterPosition();
                    int position = holder.getPosition();

                    // In device mode a tap immediately pushes the dial for this row index to the
                    // watch.
                    SyncDial(position);
                }
            }
        });
        return holder;
    }

    /**
     * Turns a list index into a display command for the connected watch. Delta maps indices to
     * fixed byte codes, while Flash passes the index through unchanged.
     */
    private void SyncDial(int positions) {

        // device_type must be non-null here; it is set in onCreateViewHolder, which always runs
        // before a row exists to be tapped.
        if (device_type.equals("Delta")) {
            Log.d(TAG, "value of byte :" + positions);

            // Converting int to byte by using typecasting
            byte b1 = (byte) positions;

            // Now int to byte conversion is performed
            Log.d(TAG, "value of byte :" + b1);

            // The connection is a static held by SyncWearableDataService; when it is null, no
            // command is sent and nothing reports it.
            if (SyncWearableDataService.crpBleConnection != null) {
                // Index-to-code mapping for Delta: 0 sends 0x02, 1 sends 0x01, 2 sends 0x03, and 3
                // sends 0x04. Indices 4 and above send nothing.
                if (positions == 0) {
                    SyncWearableDataService.crpBleConnection.sendDisplayWatchFace((byte) 0x02);
                }
                if (positions == 1) {
                    SyncWearableDataService.crpBleConnection.sendDisplayWatchFace((byte) 0x01);
                }
                if (positions == 2) {
                    SyncWearableDataService.crpBleConnection.sendDisplayWatchFace((byte) 0x03);
                }
                if (positions == 3) {
                    SyncWearableDataService.crpBleConnection.sendDisplayWatchFace((byte) 0x04);
                }
            }
        } else if (device_type.equals("Flash")) {
            // The send happens only when the K6 proxy reports a connection. The index goes out as
            // is, so tapping row 5 sends 5.
            if (BleFactory.getInstance(context).getK6Proxy().isConnectOK()) {
                BleFactory.getInstance().getK6Proxy().getSendHelper().sendK6_DATA_TYPE_WATCH_FACE_SYNC(positions);
            }

        }

    }


    /**
     * Fills one row. Both device branches follow the same steps: optional cloud thumbnail, reset
     * of overlays and labels, then either a static image path or a composed preview built from the
     * item's flags.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Flash layout: index 6 is the custom (camera) slot and index 7 is the cloud slot.
        if (device_type.equals("Flash")) {


            WatchFaceBackground background = watchFaces.get(i);
            // In cloud mode the item's own picture goes into watchFacePic. A load failure is only
            // logged, and the view keeps its earlier image.
            if (Constants.isWatch == 2) {
                try {
                    Picasso.get().load(background.getBackgroundPic()).into(viewHolder.watchFacePic);
                } catch (Exception e) {
                    Log.d(TAG, "exception" + e.toString());
                }

            }
            // Both overlay layouts are hidden on every bind so a recycled row does not keep a
            // custom overlay; only setWatchElement makes one visible again.
            viewHolder.layoutDialBelow.setVisibility(View.INVISIBLE);
            viewHolder.layoutDialAbove.setVisibility(View.INVISIBLE);
            // The label is hidden by default and shown only on the custom and cloud slots, and
            // never in cloud mode.
            viewHolder.tv_type.setVisibility(View.GONE);
            if (i == 6 && Constants.isWatch != 2) {
                viewHolder.tv_type.setVisibility(View.VISIBLE);
                viewHolder.tv_type.setText(context.getString(R.string.customwatchface));
            }
            if (i == 7 && Constants.isWatch != 2) {
                viewHolder.tv_type.setVisibility(View.VISIBLE);
                viewHolder.tv_type.setText(context.getString(R.string.cloudwatchface));
            }


            // A nonzero staticWatchFaceImage is a drawable resource ID; 0 means no resource, so
            // the preview is composed from the item's flags in the else branch.
            if (background.staticWatchFaceImage != 0) {
                // The custom slot shows the stored camera image only when a path has been saved;
                // otherwise it falls through to the resource image.
                if (SN88Constant.getCameraFace(context) != null && i == 6) {

                    // Drawable.createFromPath returns null if the file cannot be decoded, and
                    // setImageDrawable(null) then shows no image.
                    Drawable d = Drawable.createFromPath(SN88Constant.getCameraFace(context));
                    viewHolder.staticWatchImageView.setImageDrawable(d);
                    setWatchElement(viewHolder, i);
                } else if (SN88Constant.getCloudWatchFace(context) != null && i == 7) {
                    try {
                        Picasso.get().load(SN88Constant.getCloudWatchFace(context)).into(viewHolder.staticWatchImageView);
                    } catch (Exception e) {
                        Log.d(TAG, "exception" + e.toString());
                    }
                } else {
                    // Used for every other static row, and for slots 6 and 7 when no custom or
                    // cloud image has been saved.
                    viewHolder.staticWatchImageView.setImageResource(background.staticWatchFaceImage);

                }
                viewHolder.staticWatchImageView.setVisibility(View.VISIBLE);
                // Only the unselected case sets the background color; a selected row keeps
                // whatever background it already had.
                if (background.isSelected()) {
                    viewHolder.watchFaceSelectionTick.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.watchFaceSelectionTick.setVisibility(View.GONE);
                    if (context != null) {
                        viewHolder.watchFaceLayout.setBackgroundColor(context.getResources().getColor(R.color.nav_bar_background_color));
                    }
                }

            } else {
                // Composed preview: the static image is hidden and the item's flags decide which
                // layers are shown.
                viewHolder.staticWatchImageView.setVisibility(View.GONE);
                // The file is loaded only when a path is set; loadImage also skips paths whose
                // file does not exist.
                if (background.backgroundPic != null) {
                    loadImage(background.backgroundPic, viewHolder.watchBGImage);
                }
                if (background.isSelected()) {
                    viewHolder.watchFaceSelectionTick.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.watchFaceSelectionTick.setVisibility(View.GONE);
                    if (context != null) {
                        viewHolder.watchFaceLayout.setBackgroundColor(context.getResources().getColor(R.color.nav_bar_background_color));
                    }
                }
                // Analog rows show the hand layout and digital rows show the time image. The tick
                // layout is hidden in both cases.
                if (!background.isDigitalClock) {
                    viewHolder.analogLayout.setVisibility(View.VISIBLE);
                    viewHolder.timeTextIV.setVisibility(View.GONE);
                    viewHolder.analogTickLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.analogLayout.setVisibility(View.GONE);
                    viewHolder.timeTextIV.setVisibility(View.VISIBLE);
                    viewHolder.analogTickLayout.setVisibility(View.GONE);
                }
                // The battery, notification and heart-rate layouts are each shown or hidden by
                // their own flag, so any mix of them can appear.
                if (background.infoBattery) {
                    viewHolder.batteryInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.batteryInfoLayout.setVisibility(View.GONE);
                }
                if (background.infoNotif) {
                    viewHolder.notifInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.notifInfoLayout.setVisibility(View.GONE);
                }
                if (background.infoHR) {
                    viewHolder.heartInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.heartInfoLayout.setVisibility(View.GONE);

                }
            }

        } else if (device_type.equals("Delta")) {
            WatchFaceBackground background = watchFaces.get(i);

            if (Constants.isWatch == 2) {
                try {
                    Picasso.get().load(background.getBackgroundPic()).into(viewHolder.watchFacePic);
                } catch (Exception e) {
                    Log.d(TAG, "exception" + e.toString());
                }

            }
            viewHolder.layoutDialBelow.setVisibility(View.INVISIBLE);
            viewHolder.layoutDialAbove.setVisibility(View.INVISIBLE);
            viewHolder.tv_type.setVisibility(View.GONE);
            // Labels go on indices 2 and 3 here, matching the Delta slot positions used below.
            if (i == 2 && Constants.isWatch != 2) {
                viewHolder.tv_type.setVisibility(View.VISIBLE);
                viewHolder.tv_type.setText(context.getString(R.string.customwatchface));
            }
            if (i == 3 && Constants.isWatch != 2) {
                viewHolder.tv_type.setVisibility(View.VISIBLE);
                viewHolder.tv_type.setText(context.getString(R.string.cloudwatchface));
            }

            if (background.staticWatchFaceImage != 0) {
                // As with Flash, the custom slot shows the camera file plus overlay only when a
                // path is stored.
                if (SN88Constant.getCameraFace(context) != null && i == 2) {

                    Drawable d = Drawable.createFromPath(SN88Constant.getCameraFace(context));
                    viewHolder.staticWatchImageView.setImageDrawable(d);
                    setWatchElement(viewHolder, i);
                } else if (SN88Constant.getCloudWatchFace(context) != null && i == 3) {
                    try {
                        Picasso.get().load(SN88Constant.getCloudWatchFace(context)).into(viewHolder.staticWatchImageView);
                    } catch (Exception e) {
                        Log.d(TAG, "exception" + e.toString());
                    }
                } else {
                    viewHolder.staticWatchImageView.setImageResource(background.staticWatchFaceImage);

                }
                viewHolder.staticWatchImageView.setVisibility(View.VISIBLE);
                if (background.isSelected()) {
                    viewHolder.watchFaceSelectionTick.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.watchFaceSelectionTick.setVisibility(View.GONE);
                    if (context != null) {
                        viewHolder.watchFaceLayout.setBackgroundColor(context.getResources().getColor(R.color.nav_bar_background_color));
                    }
                }

            } else {
                viewHolder.staticWatchImageView.setVisibility(View.GONE);

                if (background.backgroundPic != null) {
                    loadImage(background.backgroundPic, viewHolder.watchBGImage);

                }
                if (background.isSelected()) {
                    viewHolder.watchFaceSelectionTick.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.watchFaceSelectionTick.setVisibility(View.GONE);
                    if (context != null) {
                        viewHolder.watchFaceLayout.setBackgroundColor(context.getResources().getColor(R.color.nav_bar_background_color));
                    }
                }
                if (!background.isDigitalClock) {
                    viewHolder.analogLayout.setVisibility(View.VISIBLE);
                    viewHolder.timeTextIV.setVisibility(View.GONE);
                    viewHolder.analogTickLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.analogLayout.setVisibility(View.GONE);
                    viewHolder.timeTextIV.setVisibility(View.VISIBLE);
                    viewHolder.analogTickLayout.setVisibility(View.GONE);
                }

                if (background.infoBattery) {
                    viewHolder.batteryInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.batteryInfoLayout.setVisibility(View.GONE);
                }
                if (background.infoNotif) {
                    viewHolder.notifInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.notifInfoLayout.setVisibility(View.GONE);
                }
                if (background.infoHR) {
                    viewHolder.heartInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.heartInfoLayout.setVisibility(View.GONE);

                }
            }
        }
    }

    /**
     * Draws the custom-face overlay from the saved element map: a position flag picks the upper or
     * lower layout, and two codes pick what each of its two lines shows. Nothing changes when no
     * map is stored or when neither device check matches.
     */
    private void setWatchElement(ViewHolder viewHolder, int i) {
        // A raw map whose values are turned into ints through their string form, so both boxed
        // integers and doubles work.
        HashMap watchelelmet = SN88Constant.getWatchElement(context);
        if (watchelelmet != null) {
            // Going through a string and a double handles values stored as decimals: "2.0" parses
            // to 2.0 and casts to 2. A missing key gives the string "null", which parseDouble
            // rejects with NumberFormatException.
            int timePos = (int) Double.parseDouble(String.valueOf(watchelelmet.get("time_pos")));
            int timeUp = (int) Double.parseDouble(String.valueOf(watchelelmet.get("time_up")));
            int timeDown = (int) Double.parseDouble(String.valueOf(watchelelmet.get("time_down")));
            int selectedColor = (int) Double.parseDouble(String.valueOf(watchelelmet.get("selectedColor")));

            // The color is set on the text views of both layouts before either is chosen, so
            // whichever becomes visible already has it.
            viewHolder.textAbove.setTextColor(selectedColor);
            viewHolder.textAbove2.setTextColor(selectedColor);

            viewHolder.textBelow.setTextColor(selectedColor);
            viewHolder.textBelow2.setTextColor(selectedColor);

            viewHolder.timeTextTV.setTextColor(selectedColor);
            viewHolder.timeTextTV2.setTextColor(selectedColor);

            // The first device check uses SN88Constant.getConnectedDevice, and its item codes are
            // 0x01, 0x02, 0x04 and 0x08.
            if (SN88Constant.getConnectedDevice(context) == 3) {
                // timePos 1 shows the lower layout and fills its "2" views; any other value uses
                // the upper layout and the plain views.
                if (timePos == 1) {
                    viewHolder.layoutDialBelow.setVisibility(View.VISIBLE);
                    viewHolder.layoutDialAbove.setVisibility(View.INVISIBLE);
                    // Each code selects an icon and a fixed sample text: 0x02 gives img_sleep with
                    // "8h30m", 0x01 gives date text with no icon, 0x04 gives ic_heart with "110",
                    // and 0x08 gives img_walk with "10000". Other codes leave the line as it was.
                    if (timeUp == 0x02) {
                        viewHolder.iconAbove2.setVisibility(View.VISIBLE);
                        viewHolder.textAbove2.setVisibility(View.VISIBLE);
                        viewHolder.iconAbove2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_sleep));
                        viewHolder.textAbove2.setText("8h30m");
                    } else if (timeUp == 0x01) {
                        viewHolder.textAbove2.setVisibility(View.VISIBLE);
                        viewHolder.iconAbove2.setVisibility(View.GONE);
                        viewHolder.textAbove2.setText("23/12");
                    } else if (timeUp == 0x04) {
                        viewHolder.iconAbove2.setVisibility(View.VISIBLE);
                        viewHolder.textAbove2.setVisibility(View.VISIBLE);
                        viewHolder.iconAbove2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_heart));
                        viewHolder.textAbove2.setText("110");
                    } else if (timeUp == 0x08) {
                        viewHolder.iconAbove2.setVisibility(View.VISIBLE);
                        viewHolder.textAbove2.setVisibility(View.VISIBLE);
                        viewHolder.iconAbove2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_walk));
                        viewHolder.textAbove2.setText("10000");
                    }

                    // The second line is chosen by timeDown, using the same code table as the
                    // first.
                    if (timeDown == 0x02) {
                        viewHolder.iconBelow2.setVisibility(View.VISIBLE);
                        viewHolder.textBelow2.setVisibility(View.VISIBLE);
                        viewHolder.iconBelow2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_sleep));
                        viewHolder.textBelow2.setText("8h30m");
                    } else if (timeDown == 0x01) {
                        viewHolder.textBelow2.setVisibility(View.VISIBLE);
                        viewHolder.iconBelow2.setVisibility(View.GONE);
                        viewHolder.textBelow2.setText("23/12");
                    } else if (timeDown == 0x04) {
                        viewHolder.iconBelow2.setVisibility(View.VISIBLE);
                        viewHolder.textBelow2.setVisibility(View.VISIBLE);
                        viewHolder.iconBelow2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_heart));
                        viewHolder.textBelow2.setText("110");
                    } else if (timeDown == 0x08) {
                        viewHolder.iconBelow2.setVisibility(View.VISIBLE);
                        viewHolder.textBelow2.setVisibility(View.VISIBLE);
                        viewHolder.iconBelow2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_walk));
                        viewHolder.textBelow2.setText("10000");
                    }

                } else {

                    // Any timePos other than 1, including 0, selects the upper layout.
                    viewHolder.layoutDialAbove.setVisibility(View.VISIBLE);
                    viewHolder.layoutDialBelow.setVisibility(View.INVISIBLE);

                    if (timeUp == 0x02) {
                        viewHolder.iconAbove.setVisibility(View.VISIBLE);
                        viewHolder.textAbove.setVisibility(View.VISIBLE);
                        viewHolder.iconAbove.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_sleep));
                        viewHolder.textAbove.setText("8h30m");
                    } else if (timeUp == 0x01) {
                        viewHolder.textAbove.setVisibility(View.VISIBLE);
                        viewHolder.iconAbove.setVisibility(View.GONE);
                        viewHolder.textAbove.setText("23/12");
                    } else if (timeUp == 0x04) {
                        viewHolder.iconAbove.setVisibility(View.VISIBLE);
                        viewHolder.textAbove.setVisibility(View.VISIBLE);
                        viewHolder.iconAbove.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_heart));
                        viewHolder.textAbove.setText("110");
                    } else if (timeUp == 0x08) {
                        viewHolder.iconAbove.setVisibility(View.VISIBLE);
                        viewHolder.textAbove.setVisibility(View.VISIBLE);
                        viewHolder.iconAbove.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_walk));
                        viewHolder.textAbove.setText("10000");
                    }
                    if (timeDown == 0x02) {
                        viewHolder.iconBelow.setVisibility(View.VISIBLE);
                        viewHolder.textBelow.setVisibility(View.VISIBLE);
                        viewHolder.iconBelow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_sleep));
                        viewHolder.textBelow.setText("8h30m");
                    } else if (timeDown == 0x01) {
                        viewHolder.textBelow.setVisibility(View.VISIBLE);
                        viewHolder.iconBelow.setVisibility(View.GONE);
                        viewHolder.textBelow.setText("23/12");
                    } else if (timeDown == 0x04) {
                        viewHolder.iconBelow.setVisibility(View.VISIBLE);
                        viewHolder.textBelow.setVisibility(View.VISIBLE);
                        viewHolder.iconBelow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_heart));
                        viewHolder.textBelow.setText("110");
                    } else if (timeDown == 0x08) {
                        viewHolder.iconBelow.setVisibility(View.VISIBLE);
                        viewHolder.textBelow.setVisibility(View.VISIBLE);
                        viewHolder.iconBelow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_walk));
                        viewHolder.textBelow.setText("10000");
                    }


                }

            } else if (SN80Constant.getDevice(context) == 2) {
                if (timePos == 1) {
                    viewHolder.layoutDialBelow.setVisibility(View.VISIBLE);
                    viewHolder.layoutDialAbove.setVisibility(View.INVISIBLE);
                    if (timeUp == 0x02) {
                        viewHolder.iconAbove2.setVisibility(View.VISIBLE);
                        viewHolder.textAbove2.setVisibility(View.VISIBLE);
                        viewHolder.iconAbove2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_sleep));
                        viewHolder.textAbove2.setText("8h30m");
                    } else if (timeUp == 0x01) {
                        viewHolder.textAbove2.setVisibility(View.VISIBLE);
                        viewHolder.iconAbove2.setVisibility(View.GONE);
                        viewHolder.textAbove2.setText("23/12");
                    } else if (timeUp == 0x03) {
                        viewHolder.iconAbove2.setVisibility(View.VISIBLE);
                        viewHolder.textAbove2.setVisibility(View.VISIBLE);
                        viewHolder.iconAbove2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_heart));
                        viewHolder.textAbove2.setText("110");
                    } else if (timeUp == 0x04) {
                        viewHolder.iconAbove2.setVisibility(View.VISIBLE);
                        viewHolder.textAbove2.setVisibility(View.VISIBLE);
                        viewHolder.iconAbove2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_walk));
                        viewHolder.textAbove2.setText("10000");
                    }

                    if (timeDown == 0x02) {
                        viewHolder.iconBelow2.setVisibility(View.VISIBLE);
                        viewHolder.textBelow2.setVisibility(View.VISIBLE);
                        viewHolder.iconBelow2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_sleep));
                        viewHolder.textBelow2.setText("8h30m");
                    } else if (timeDown == 0x01) {
                        viewHolder.textBelow2.setVisibility(View.VISIBLE);
                        viewHolder.iconBelow2.setVisibility(View.GONE);
                        viewHolder.textBelow2.setText("23/12");
                    } else if (timeDown == 0x03) {
                        viewHolder.iconBelow2.setVisibility(View.VISIBLE);
                        viewHolder.textBelow2.setVisibility(View.VISIBLE);
                        viewHolder.iconBelow2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_heart));
                        viewHolder.textBelow2.setText("110");
                    } else if (timeDown == 0x04) {
                        viewHolder.iconBelow2.setVisibility(View.VISIBLE);
                        viewHolder.textBelow2.setVisibility(View.VISIBLE);
                        viewHolder.iconBelow2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_walk));
                        viewHolder.textBelow2.setText("10000");
                    }

                } else {
                    // Upper-layout variant for this device, using the same 0x01 to 0x04 code
                    // table.
                    viewHolder.layoutDialAbove.setVisibility(View.VISIBLE);
                    viewHolder.layoutDialBelow.setVisibility(View.INVISIBLE);
                    if (timeUp == 0x02) {
                        viewHolder.iconAbove.setVisibility(View.VISIBLE);
                        viewHolder.textAbove.setVisibility(View.VISIBLE);
                        viewHolder.iconAbove.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_sleep));
                        viewHolder.textAbove.setText("8h30m");
                    } else if (timeUp == 0x01) {
                        viewHolder.textAbove.setVisibility(View.VISIBLE);
                        viewHolder.iconAbove.setVisibility(View.GONE);
                        viewHolder.textAbove.setText("23/12");
                    } else if (timeUp == 0x03) {
                        viewHolder.iconAbove.setVisibility(View.VISIBLE);
                        viewHolder.textAbove.setVisibility(View.VISIBLE);
                        viewHolder.iconAbove.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_heart));
                        viewHolder.textAbove.setText("110");
                    } else if (timeUp == 0x04) {
                        viewHolder.iconAbove.setVisibility(View.VISIBLE);
                        viewHolder.textAbove.setVisibility(View.VISIBLE);
                        viewHolder.iconAbove.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_walk));
                        viewHolder.textAbove.setText("10000");
                    }
                    if (timeDown == 0x02) {
                        viewHolder.iconBelow.setVisibility(View.VISIBLE);
                        viewHolder.textBelow.setVisibility(View.VISIBLE);
                        viewHolder.iconBelow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_sleep));
                        viewHolder.textBelow.setText("8h30m");
                    } else if (timeDown == 0x01) {
                        viewHolder.textBelow.setVisibility(View.VISIBLE);
                        viewHolder.iconBelow.setVisibility(View.GONE);
                        viewHolder.textBelow.setText("23/12");
                    } else if (timeDown == 0x03) {
                        viewHolder.iconBelow.setVisibility(View.VISIBLE);
                        viewHolder.textBelow.setVisibility(View.VISIBLE);
                        viewHolder.iconBelow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_heart));
                        viewHolder.textBelow.setText("110");
                    } else if (timeDown == 0x04) {
                        viewHolder.iconBelow.setVisibility(View.VISIBLE);
                        viewHolder.textBelow.setVisibility(View.VISIBLE);
                        viewHolder.iconBelow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_walk));
                        viewHolder.textBelow.setText("10000");
                    }

                }

            }

        }

    }

    /**
     * Sets the image from a local file only when it exists; otherwise the view keeps its earlier,
     * possibly recycled, image.
     */
    private void loadImage(String filepath, CircleImageView imageView) {
        File file = new File(filepath);
        if (file.exists()) {
            Log.d(TAG, "uri for cloud:" + Uri.fromFile(file));
            imageView.setImageURI(Uri.fromFile(file));
        }

    }

    /**
     * The list must be non-null; its size is taken fresh on each call, so changes made through
     * either updateWatchFace show up after the notify.
     */
    @Override
    public int getItemCount() {
        return watchFaces.size();
    }


    /**
     * Looks up every child view once per inflated row so binding does not search the view tree
     * again. Some fields are looked up but never read by the adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView watchFacePic;
        private ImageView watchFaceSelectionTick;
        private RelativeLayout watchFaceLayout;
        private FrameLayout analogLayout;
        private CircleImageView watchBGImage;
        private FrameLayout analogTickLayout;
        private ImageView timeTextIV;
        private LinearLayout batteryInfoLayout;
        private LinearLayout notifInfoLayout;
        private LinearLayout heartInfoLayout;
        private CircleImageView staticWatchImageView;
        private TextView tv_type;
        private TextView timeTextTV;
        private TextView timeTextTV2;
        private LinearLayout layoutDialAbove;
        private LinearLayout layoutDialBelow;
        private LinearLayout infoIconsLayoutAbove;
        private LinearLayout infoIconsLayoutBelow;
        private LinearLayout infoIconsLayoutAbove2;
        private LinearLayout infoIconsLayoutBelow2;
        private ImageView iconAbove;
        private ImageView iconAbove2;
        private ImageView iconBelow;
        private ImageView iconBelow2;
        private TextView textAbove;
        private TextView textAbove2;
        private TextView textBelow;
        private TextView textBelow2;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            watchFacePic = itemView.findViewById(R.id.watch_face_pic);
            watchFaceSelectionTick = itemView.findViewById(R.id.watch_face_selection_tick);
            watchFaceLayout = itemView.findViewById(R.id.watch_face_layout);
            analogLayout = itemView.findViewById(R.id.analog_layout);
            // R.id.time_Text and R.id.time_text are different IDs that differ only in case; the
            // first is read as an ImageView and the second as a TextView.
            timeTextIV = itemView.findViewById(R.id.time_Text);
            watchBGImage = itemView.findViewById(R.id.watch_bg);
            analogTickLayout = itemView.findViewById(R.id.analog_tick_layout);
            batteryInfoLayout = itemView.findViewById(R.id.battery_info_layout);
            notifInfoLayout = itemView.findViewById(R.id.notif_info_layout);
            heartInfoLayout = itemView.findViewById(R.id.heart_info_layout);
            staticWatchImageView = itemView.findViewById(R.id.static_watchface_image);
            tv_type = itemView.findViewById(R.id.tv_type);


            timeTextTV = itemView.findViewById(R.id.time_text);
            timeTextTV2 = itemView.findViewById(R.id.time_text2);

            // The overlay comes in two versions, above and below, and setWatchElement makes
            // exactly one of them visible.
            layoutDialAbove = itemView.findViewById(R.id.layout_dial_above);
            layoutDialBelow = itemView.findViewById(R.id.layout_dial_below);
            infoIconsLayoutAbove = itemView.findViewById(R.id.icon_info_layout_above);
            infoIconsLayoutBelow = itemView.findViewById(R.id.icon_info_layout_below);

            // The views with a "2" suffix belong to the lower layout and are filled when timePos
            // is 1.
            infoIconsLayoutAbove2 = itemView.findViewById(R.id.icon_info_layout_above2);
            infoIconsLayoutBelow2 = itemView.findViewById(R.id.icon_info_layout_below2);

            iconAbove = itemView.findViewById(R.id.icon_above);
            iconAbove2 = itemView.findViewById(R.id.icon_above2);
            iconBelow = itemView.findViewById(R.id.icon_below);
            iconBelow2 = itemView.findViewById(R.id.icon_below2);
            textAbove = itemView.findViewById(R.id.text_above);
            textAbove2 = itemView.findViewById(R.id.text_above2);
            textBelow = itemView.findViewById(R.id.text_below);
            textBelow2 = itemView.findViewById(R.id.text_below2);


        }
    }

    /**
     * Replaces the list by reference and rebinds every row. Selection flags come from the new
     * items, and later changes the caller makes to this list show on the next bind.
     */
    public void updateWatchFace(List<WatchFaceBackground> images) {
        this.watchFaces = images;
        notifyDataSetChanged();
    }

    /**
     * Receives the adapter position of the tapped row before the adapter does its own cloud or
     * device handling.
     */
    public interface OnAdapterItemClickListener {
        void onAdapterViewClick(int position);
    }

    /**
     * Must be called before any row can be tapped, because the click handler uses this listener
     * without a null check.
     */
    public void setOnAdapterItemClickListener(OnAdapterItemClickListener onAdapterItemClickListener) {
        this.onAdapterItemClickListener = onAdapterItemClickListener;
    }
}
