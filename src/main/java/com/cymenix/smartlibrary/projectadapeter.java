/*
 * Shows a list of projects in a RecyclerView, inflating one project_list row per entry and filling
 * its title from the backing list. Each row has two cards, and tapping either one opens
 * VideoPlayerActivity with a "links" extra. The file card passes Link and the video card passes
 * Video_Link.
 */
package com.cymenix.smartlibrary;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class projectadapeter extends RecyclerView.Adapter<projectadapeter.projectholder>{

    /**
     * Held by reference, so getItemCount and every bind read the current contents of the caller's
     * list.
     */
    ArrayList<projectmodel> data;

    public projectadapeter(ArrayList<projectmodel> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public projectholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.project_list,parent,false);
        return new projectholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull projectadapeter.projectholder holder, int position) {
        holder.p_name.setText(data.get(position).Project_Name);
        // The listener looks up the entry at the position given to this bind, and it is replaced
        // each time the holder is rebound.
        holder.file.setOnClickListener(view ->{
            Intent i =new Intent(view.getContext(),VideoPlayerActivity.class);
            i.putExtra("links",data.get(position).Link);
            (view.getContext()).startActivity(i);
        });
        holder.video.setOnClickListener(view -> {
            // A null or empty Video_Link makes the tap do nothing, so the player is only started
            // with a non-empty link.
            if(data.get(position).Video_Link!=null && !(data.get(position).Video_Link).equals("")) {
                Intent i =new Intent(view.getContext(),VideoPlayerActivity.class);
                i.putExtra("links",data.get(position).Video_Link);
                (view.getContext()).startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's three views once at creation, so binding does not repeat findViewById.
     */
    static class projectholder extends RecyclerView.ViewHolder{
        TextView p_name;
        CardView video;
        CardView file;

        public projectholder(@NonNull View itemView) {
            super(itemView);
            p_name = itemView.findViewById(R.id.tv_Project_Title);
            video = itemView.findViewById(R.id.cv_video);
            file = itemView.findViewById(R.id.cv_file);
        }
    }

}
