/*
 * RecyclerView adapter that shows one row per StatusModel. Each row holds the app icon, loaded by
 * Picasso into a circular image, the app title, and the time the app was installed.
 */
package earnmoney.com.studio.hp.earnmoney.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import earnmoney.com.studio.hp.earnmoney.R;
import earnmoney.com.studio.hp.earnmoney.model.StatusModel;

import java.util.Date;
import java.util.List;

public class AdapterStatus extends RecyclerView.Adapter<AdapterStatus.ViewholdStatusItem> {
    Context context;
    List<StatusModel> list;

    public AdapterStatus(Context context, List<StatusModel> list) {
        this.context = context;
        this.list = list;


    }

    @NonNull
    @Override
    public AdapterStatus.ViewholdStatusItem onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Inflating without a parent means the root element's layout_ attributes from the XML are
        // not applied.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rc_status_item, null);
        return new ViewholdStatusItem(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterStatus.ViewholdStatusItem viewholdStatusItem, int i) {

        StatusModel model = list.get(i);
        Picasso.get().load(model.getApp_icon_url()).into(viewholdStatusItem.circleImageView);
        viewholdStatusItem.texttitle.setText(model.getApp_title());
        // install_app_date must be a decimal string of epoch milliseconds, and Long.valueOf throws
        // NumberFormatException otherwise. For example, "0" gives the epoch start, which is shown
        // in the device time zone.
        Date date = new Date(Long.valueOf(model.getInstall_app_date()));
        // The Date is printed with its default toString format, which includes the weekday, the
        // time and the zone.
        viewholdStatusItem.texttime.setText("You Install this at " + date);
    }

    @Override
    public int getItemCount() {
        // The adapter reads the list passed to the constructor directly, so changes to that list
        // show only after a notify call.
        return list.size();
    }

    /**
     * Caches the three row views, so each is looked up once per holder rather than on every bind.
     */
    static class ViewholdStatusItem extends RecyclerView.ViewHolder {
        CircleImageView circleImageView;
        TextView texttitle;
        TextView texttime;

        public ViewholdStatusItem(View itemview) {
            super(itemview);
            circleImageView = itemview.findViewById(R.id.imagesumaryitem);
            texttitle = itemview.findViewById(R.id.texttitle_field);
            texttime = itemview.findViewById(R.id.texttime_field);
        }
    }

}
