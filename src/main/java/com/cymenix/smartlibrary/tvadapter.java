/*
 * Shows video thumbnails in a RecyclerView, one video_list row per videomodel holding only an
 * image loaded by Picasso from Thumb_Link. Tapping a row opens VideoPlayerActivity with the
 * entry's Video_Link under the "links" extra, the same key the project adapter uses for the
 * player.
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

public class tvadapter extends RecyclerView.Adapter<tvadapter.tvholder>{

    ArrayList<videomodel> list;

    public tvadapter(ArrayList<videomodel> list) {
        this.list=list;
    }

    @NonNull
    @Override
    public tvadapter.tvholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list,parent,false);
        return new tvholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull tvadapter.tvholder holder, int position) {
        String link=list.get(position).Thumb_Link;
        try {
            // The image is scaled to the ImageView's bounds and centre-cropped. fit defers the
            // load until the view has been laid out.
            Picasso.get().load(link).centerCrop().fit().into(holder.img_link);
        }
        catch (Exception e)
        {
            // a missing or bad thumbnail link just leaves the image empty
        }
        // The listener is set after the guarded load, so a failing thumbnail still leaves the row
        // tappable.
        holder.itemView.setOnClickListener(view -> {
            Intent i =new Intent(view.getContext(),VideoPlayerActivity.class);
            i.putExtra("links",list.get(position).Video_Link);
            (view.getContext()).startActivity(i);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class tvholder extends RecyclerView.ViewHolder{
        ImageView img_link;
        public tvholder(@NonNull View itemView) {
            super(itemView);
            img_link=itemView.findViewById(R.id.ivv);

        }
    }
}
