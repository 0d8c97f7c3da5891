/*
 * Lists placement entries with a description and a logo. A tap opens PDFActivity with the entry's
 * Link as "links" and "Placement" as "data", the same extras ebookadapter sends with "EBook". The
 * list is kept by reference and gives the row count.
 */
package com.cymenix.smartlibrary;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class placementadapter extends RecyclerView.Adapter<placementadapter.placementholder>{
    ArrayList<placementmodel>data;
    public placementadapter(ArrayList<placementmodel> data)
    {
        this.data = data;
    }
    @NonNull
    @Override
    public placementholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.placement_list,parent,false);
        return new placementholder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull placementholder holder, int position) {
        holder.description.setText(data.get(position).Description);
        String linkk = data.get(position).IMG_Link;
        try {
            // Only fit is applied, so the logo is resized to the view's laid-out size without
            // cropping; the other image adapters add centerCrop.
            Picasso.get().load(linkk).fit().into(holder.logo);
        }catch (Exception e){}
        // The listener replaces the one from this row's previous bind and opens the entry at the
        // position captured here.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(view.getContext(), PDFActivity.class);
            intent.putExtra("links",data.get(position).Link);
            intent.putExtra("data","Placement");
            view.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Keeps the description and logo views found once per inflated row.
     */
    static class placementholder extends RecyclerView.ViewHolder
    {
        TextView description;
        ImageView logo;
        public placementholder(@NonNull View itemView) {
            super(itemView);
            description = itemView.findViewById((R.id.tvdescription));
            logo = itemView.findViewById((R.id.ivlogo));
        }
    }
}
