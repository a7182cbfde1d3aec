/*
 * Fills a device list from a copy of the devices held by the DeviceManager singleton. Each row
 * shows a name, a colored connection status with an icon, and either the formatted data usage or
 * three activity indicators. The constructor and refreshDevices both copy the manager's current
 * list into the adapter's own list, so the rows change only after refreshDevices, which then asks
 * the list to redraw. getView inflates a row and caches its views in a ViewHolder the first time,
 * then fills them for each position, and setDeviceStatus picks the status text, color and icon.
 */
package com.allelor.isathub.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allelor.isathub.R;
import com.allelor.isathub.manager.DeviceManager;
import com.allelor.isathub.model.pluto.DeviceStatus;
import com.allelor.isathub.utils.StringUtilities;
import com.allelor.isathub.utils.UIUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class DevicesAdapter extends BaseAdapter {

    //Adapter vars
    private DeviceManager mDeviceManager;
    private Activity activity;
    /**
     * Final and only ever cleared and refilled, so getCount and getItem read the same copy between
     * refreshes, whatever the manager's list does.
     */
    private final List<DeviceStatus> mDevices = new ArrayList<>();
    /**
     * When true, rows show usage text and hide the status icon container; when false, the reverse.
     */
    private boolean mUsage;
    private Drawable mCheckDrawable,mBlockedDrawable,mInactiveDrawable;
    NumberFormat nf = new DecimalFormat("##.##");



    /**
     * The three status drawables are loaded once here and reused for every row that
     * setDeviceStatus fills.
     */
    public DevicesAdapter(Activity activity, boolean forUsageScreen) {
        this.activity = activity;
        mDeviceManager=DeviceManager.getInstance();
        if (mDeviceManager!=null){
            if(mDeviceManager.getDevices() != null){
                mDevices.addAll(mDeviceManager.getDevices());
            }
        }
        this.mUsage = forUsageScreen;
        mCheckDrawable = (Drawable)activity.getResources().getDrawable(R.drawable.ic_check);
        mBlockedDrawable = (Drawable)activity.getResources().getDrawable(R.drawable.ic_barred);
        mInactiveDrawable = (Drawable)activity.getResources().getDrawable(R.drawable.ic_x);
    }

    @Override
    public int getCount() {
        return mDevices.size();
    }

    @Override
    public DeviceStatus getItem(int position) {
        // A position past the end gives null instead of throwing, so getItemId and getView can
        // test for null.
        return mDevices.size() > position ?
                mDevices.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        DeviceStatus item = getItem(position);
        // The id is the device's own index rather than its position; a missing item gives -1.
        return item != null ?
                item.getIndex() : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a newly inflated row gets a holder; a recycled row already carries its holder in
        // its tag.
        if (convertView == null) {
            LayoutInflater inflater = this.activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.list_item_devices, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.tvUsage = (TextView)convertView.findViewById(R.id.txDeviceUsage);
            holder.tvName = (TextView)convertView.findViewById(R.id.txDeviceName);
            holder.tvStatus = (TextView)convertView.findViewById(R.id.txDeviceStatus);
            holder.tvData = (TextView) convertView.findViewById(R.id.txData);
            holder.tvInc = (TextView) convertView.findViewById(R.id.txIncomingCalls);
            holder.tvOut = (TextView) convertView.findViewById(R.id.txOutgoingCalls);
            holder.imgStatus = (ImageView)convertView.findViewById(R.id.imgDeviceStatus);
            holder.statusIcons = convertView.findViewById(R.id.container_data_acc_icons);
            convertView.setTag(holder);
        }
        DeviceStatus device = getItem(position);
        // With no device at this position, a recycled row keeps whatever it showed before.
        if(device != null) {
            // The status icons show only while ACM is off.
            boolean acmOff = !mDeviceManager.isACMEnabled();
            ViewHolder viewHolder = (ViewHolder)convertView.getTag();

            // A device with no name (null or empty) is shown by its MAC with every colon removed.
            String nameText = !StringUtilities.isNullOrEmpty(device.getName()) ?
                    device.getName() : device.getMac().replace(":","");

            viewHolder.tvName.setText(nameText);
            if(mUsage){
                viewHolder.statusIcons.setVisibility(View.GONE);
                viewHolder.tvUsage.setVisibility(View.VISIBLE);
                // The usage is the formatted byte count followed by the used label, and a leading
                // space is added when it is set on the view.
                String usage = UIUtils.formatDataTrafficBytes(this.activity, device.getDataUsage())+ " "+activity.getString(R.string.label_used);
                viewHolder.tvUsage.setText(" "+usage);
            }else{
                // In this mode the icon container also hides whenever ACM is enabled.
                viewHolder.statusIcons.setVisibility(acmOff ? View.VISIBLE : View.GONE);
                viewHolder.tvUsage.setVisibility(View.GONE);
                // Each indicator is activated when its count is above zero; a count of 0 or less
                // leaves it deactivated.
                viewHolder.tvData.setActivated(device.getData()>0);
                viewHolder.tvInc.setActivated(device.getMt()>0);
                viewHolder.tvOut.setActivated(device.getMo()>0);
            }
            // Runs in both modes, so the status text and icon are always refreshed for a bound
            // row.
            setDeviceStatus(convertView.getContext(),viewHolder,device);
        }
        return convertView;
    }


    /**
     * Blocked is checked first, so a device that is both blocked and active shows as blocked. Only
     * a device that is neither falls to the disconnected state.
     */
    private void setDeviceStatus(Context context, ViewHolder viewHolder, DeviceStatus deviceStatus) {
        if (deviceStatus.getBlocked()>0) {
            viewHolder.imgStatus.setImageDrawable(mBlockedDrawable);
            viewHolder.tvStatus.setText(R.string.label_device_status_blocked);
            viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.pluto_pink));
        } else if (deviceStatus.getActive()>0) {
            viewHolder.imgStatus.setImageDrawable(mCheckDrawable);
            viewHolder.tvStatus.setText(R.string.label_device_status_connected);
            viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.pluto_green));
        } else {
            viewHolder.imgStatus.setImageDrawable(mInactiveDrawable);
            viewHolder.tvStatus.setText(R.string.label_device_status_disconnected);
            viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.pluto_grey));
        }
    }

    /**
     * Call this after the manager's devices change. A null manager or a null device list leaves
     * the adapter empty, not holding the old rows.
     */
    public void refreshDevices() {
        this.mDevices.clear();
        if(mDeviceManager!=null){
            if(mDeviceManager.getDevices() != null){
                this.mDevices.addAll(mDeviceManager.getDevices());
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Caches a row's views in its tag, so findViewById runs only once per inflated row.
     */
    private class ViewHolder{
        TextView tvUsage, tvStatus,tvData,tvInc,tvOut;
        TextView tvName;
        ImageView imgStatus;
        View statusIcons;
    }
}
