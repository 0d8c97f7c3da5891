/*
 * Lists mentors, each row with a name, a second line from the model's Description field, and a
 * photo loaded by Picasso from the entry's link. The list is kept by reference, and its size gives
 * the row count. Each holder looks up its three views once when the row is inflated.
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

public class mentoradapter extends RecyclerView.Adapter<mentoradapter.mentorholder> {
    ArrayList<mentormodel> data1;
    public mentoradapter (ArrayList<mentormodel> data1)
    {
        this.data1 = data1;
    }
    @NonNull
    @Override
    public mentorholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.mentor_list,parent,false);
        return new mentorholder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull mentorholder holder, int position) {
        holder.m_name.setText(data1.get(position).Name);
        // The view named for a designation shows the model's Description, since mentormodel has no
        // designation field.
        holder.m_designation.setText(data1.get(position).Description);
        String linkk = data1.get(position).IMG_Link;
        // Any exception from starting the image load is caught, so the text fields still show.
        try {
            // centerCrop with fit scales the photo to fill the view at its laid-out size and trims
            // the overflow.
            Picasso.get().load(linkk).centerCrop().fit().into(holder.m_img);
        }catch (Exception e){
            // An empty link throws; the row then shows no picture rather than an earlier row's.
            Picasso.get().cancelRequest(holder.m_img);
            holder.m_img.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return data1.size();
    }

    /**
     * Keeps the name, second-line and photo views found once per inflated row.
     */
    static class mentorholder extends RecyclerView.ViewHolder
    {
        TextView m_name,m_designation;
        ImageView m_img;
        public mentorholder(@NonNull View itemView) {
            super(itemView);
            m_name = itemView.findViewById((R.id.tv_mentor_name));
            m_designation = itemView.findViewById((R.id.tv_mentor_designation));
            m_img = itemView.findViewById((R.id.iv_mentor));
        }
    }
}
