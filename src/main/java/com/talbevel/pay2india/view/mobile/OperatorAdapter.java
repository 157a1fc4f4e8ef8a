/*
 * Shows a list of operators as tappable rows, each with a name and a logo fetched over the
 * network. The caller supplies the list and a click listener when it builds the adapter.
 * RecyclerView asks for the row count, inflates rows through onCreateViewHolder and fills them
 * through onBindViewHolder. Logos go through the shared ImageLoader with the options built once in
 * the constructor. A tap on a row's card reports the row's position back to the listener.
 */
package com.talbevel.pay2india.view.mobile;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.pay2india.R;
import com.talbevel.pay2india.model.CompanyData;
import com.talbevel.pay2india.util.OnRecyclerItemClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class OperatorAdapter extends RecyclerView.Adapter<OperatorAdapter.ViewHolder> {
     /**
      * The list is kept by reference rather than copied, so later changes to the caller's list
      * show up here once the adapter is notified; a null list makes getItemCount throw
      * NullPointerException.
      */
     private Context context;
    private OnRecyclerItemClick onItemClick;
    private ArrayList<CompanyData> arraylist;
    DisplayImageOptions options;
    ImageLoader imageLoader;

    public OperatorAdapter(Context context, ArrayList<CompanyData> arrayList, OnRecyclerItemClick onItemClick) {
        this.context = context;
        this.arraylist = arrayList;
        this.onItemClick = onItemClick;

        // Built once and reused for every row: the logo is cached in memory and on disk, and
        // operator_load is shown until it arrives. RGB_565 stores 2 bytes per pixel instead of
        // ARGB_8888's 4, which halves bitmap memory but drops transparency.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.operator_load)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        imageLoader = ImageLoader.getInstance();
        // The loader is a process-wide singleton, shared with every other list. It is configured
        // here only when nothing has configured it yet, so their pending logos and cache stay.
        if (!imageLoader.isInited())
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Rows are recycled, so both the name and the logo are set on every bind to overwrite
        // whatever the view showed for an earlier position.
        holder.txtName.setText(arraylist.get(position).getOperator_name());
        // The logo address is a fixed base prefix followed by the item's operator_logo value, so
        // that value must be a path relative to the prefix.
        imageLoader.displayImage("https://www.logos.example/" + arraylist.get(position).getOperator_logo(), holder.imgIcon, options);
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView  txtName;
        private ImageView imgIcon;
        private LinearLayout cardViewRow;

        public ViewHolder(View itemView) {
            super(itemView);
            cardViewRow = itemView.findViewById(R.id.cardViewRow);
            txtName = itemView.findViewById(R.id.txtName);
            txtName.getPaint();

            cardViewRow.setOnClickListener(this);
            imgIcon = itemView.findViewById(R.id.imgIcon);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.cardViewRow) {
                // Reports the row's current adapter position and always passes 0 as the second
                // argument. RecyclerView returns NO_POSITION (-1) here if the row is tapped while
                // it is being removed.
                onItemClick.onClick(getAdapterPosition(),0);
            }
        }
    }
}
