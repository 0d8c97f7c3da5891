/*
 * Lists videos as thumbnail-only rows. Tapping a row opens VideoPlayerActivity with the entry's
 * Video_Link under the "links" extra, which that activity loads into its WebView. The thumbnail
 * comes from Thumb_Link through Picasso, and videomodel supplies both links.
 */
package com.cymenix.smartlibrary;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class mvadapter extends RecyclerView.Adapter<mvadapter.mvholder> {
    ArrayList<videomodel> data;
    public mvadapter(ArrayList<videomodel> data)
    {
        this.data=data;
    }

    @NonNull
    @Override
    public mvholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview= LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list,parent,false);
        return new mvholder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull mvholder holder, int position) {
        String linkk = data.get(position).Thumb_Link;
        try {
            // centerCrop with fit fills the thumbnail view at its laid-out size.
            Picasso.get().load(linkk).centerCrop().fit().into(holder.img_link);
        }catch (Exception e){}

        // Set on every bind, replacing the listener from the row's last use; the captured position
        // picks which video opens.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(view.getContext(), VideoPlayerActivity.class);
            intent.putExtra("links",data.get(position).Video_Link);
            view.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds only the thumbnail view, the one part of the row bound to data.
     */
    static class mvholder extends RecyclerView.ViewHolder {
        ImageView img_link;

        public mvholder(@NonNull View itemView) {
            super(itemView);
            img_link = itemView.findViewById(R.id.ivv);
        }
    }
}
