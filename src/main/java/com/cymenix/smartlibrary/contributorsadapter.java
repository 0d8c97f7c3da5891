/*
 * Shows contributor entries, each row with a name, designation, specialization and an image
 * fetched by Picasso from the entry's link. The list passed in is kept by reference, so rows
 * follow its contents. Each row is inflated from one layout, and its views are looked up once in
 * the holder.
 */
package com.cymenix.smartlibrary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class contributorsadapter extends RecyclerView.Adapter<contributorsadapter.contributorsholder> {
    /**
     * Rows read this list at bind time. It is stored, not copied, so the caller's later changes
     * show once the adapter is notified.
     */
    ArrayList<contributorsmodel> data;
    public contributorsadapter (ArrayList<contributorsmodel> data)
    {
        this.data = data;
    }
    @NonNull
    @Override
    public contributorsholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.contributors_list,parent,false);
        return new contributorsholder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull contributorsholder holder, int position) {
        holder.c_name.setText(data.get(position).Name);
        holder.c_designation.setText(data.get(position).Designation);
        holder.c_specialization.setText(data.get(position).Specialization);
        String linkk = data.get(position).IMG_Link;
        // Any exception from starting the image load is caught. The text fields are already set,
        // so the row still binds.
        try {
            // centerCrop needs a target size, which fit takes from the ImageView's laid-out size;
            // the image fills the view and the overflow is trimmed.
            Picasso.get().load(linkk).centerCrop().fit().into(holder.c_img);
        }catch (Exception e){
            // An empty link throws; the row then shows no picture rather than an earlier row's.
            Picasso.get().cancelRequest(holder.c_img);
            holder.c_img.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // The row count equals the list size: three entries give positions 0 to 2.
        return data.size();
    }

    /**
     * Keeps the four views found once per inflated row, so each bind skips searching the layout.
     */
    static class contributorsholder extends RecyclerView.ViewHolder
    {
        TextView c_name,c_designation,c_specialization;
        ImageView c_img;
        public contributorsholder(@NonNull View itemView) {
            super(itemView);
            c_name = itemView.findViewById((R.id.tv_contributor_name));
            c_designation = itemView.findViewById((R.id.tv_contributor_designation));
            c_specialization = itemView.findViewById((R.id.tv_contributor_specialization));
            c_img = itemView.findViewById((R.id.iv_contributor));
        }
    }
}
