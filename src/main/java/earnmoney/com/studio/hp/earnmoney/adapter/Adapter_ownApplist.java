/*
 * RecyclerView adapter that lists ApplicationModel entries, showing each app's icon, title,
 * package and install-count text. Tapping a row sends that app's details back to the hosting
 * context through Datapass.listnerdata. The constructor casts the given context to Datapass, so
 * the context must implement that interface or construction fails with a ClassCastException.
 */
package earnmoney.com.studio.hp.earnmoney.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import earnmoney.com.studio.hp.earnmoney.R;
import earnmoney.com.studio.hp.earnmoney.model.ApplicationModel;

import java.util.ArrayList;
import java.util.List;

public class Adapter_ownApplist extends RecyclerView.Adapter<Adapter_ownApplist.Viewhold> {
    Context context;
    /**
     * The constructor replaces this empty list with its argument, so the adapter shows exactly the
     * caller's list.
     */
    List<ApplicationModel> app_list = new ArrayList<>();
    LayoutInflater layoutInflater;
    Datapass datapass;

    public Adapter_ownApplist(Context context, List<ApplicationModel> app_list) {
        this.app_list = app_list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        // The context is the click target; every row tap calls back into it.
        datapass = (Datapass) context;

    }

    @NonNull
    @Override
    public Viewhold onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.item_own_app, null);
        return new Viewhold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewhold viewhold, int i) {
        ApplicationModel model = app_list.get(i);

        // Picasso loads the icon asynchronously into the view, so a recycled row may briefly keep
        // the previous icon.
        Picasso.get().load(model.getApp_icon_url()).into(viewhold.imageView);
        viewhold.textView_name.setText(model.getApp_title());
        viewhold.textView_package.setText(model.getApp_package());
        viewhold.textView_installs.setText(model.getApp_temp_install());

    }

    @Override
    public int getItemCount() {
        return app_list.size();
    }

    class Viewhold extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        TextView textView_name, textView_package, textView_installs;

        public Viewhold(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageview_ownlistt);
            textView_name = view.findViewById(R.id.app_name_ownlist);
            textView_package = view.findViewById(R.id.app_package_ownlist);
            textView_installs = view.findViewById(R.id.app_installs_ownlist);
            // The whole row view is the click target, handled by onClick below.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Looks up the model by the holder's current adapter position, so the callback gets
            // the entry shown in the tapped row.
            ApplicationModel applicationModel = app_list.get(getAdapterPosition());

            // app_available is parsed as an integer and counts as available only when it equals 1.
            // For example, "1" gives true and "0" or "2" give false; non-numeric text throws
            // NumberFormatException.
            boolean check = Integer.valueOf(applicationModel.getApp_available()) == 1;
            // The tag is always "update". The receiver gets the icon URL, title, availability
            // flag, CPI and package of the tapped app.
            datapass.listnerdata("update", context, applicationModel.getApp_icon_url(), applicationModel.getApp_title(), check, applicationModel.getApp_cpi(), applicationModel.getApp_package());
        }
    }


    /**
     * Implemented by the host context; it receives one call per row tap with that row's data.
     */
    public static interface Datapass {
        public void listnerdata(String tag, Context context, String url, String title, boolean check, String cpi, String app_package);
    }
}
