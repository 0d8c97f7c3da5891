/*
 * Lists subject notes using the ebook_list row layout, showing subject name, faculty name,
 * description and a cover image loaded by Picasso from IMG_Link. Tapping a row opens PDFActivity
 * with the note's Link under "links" and "Subject_Notes" under "data".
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

public class snadapter extends RecyclerView.Adapter<snadapter.snholder> {
    ArrayList<snmodel> sn;

    public snadapter(ArrayList<snmodel> sn) {
        this.sn = sn;
    }

    @NonNull
    @Override
    public snadapter.snholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.ebook_list,parent,false);
        return new snholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull snadapter.snholder holder, int position) {
        holder.subject_name.setText(sn.get(position).Subject_Name);
        // Faculty_Name goes to the view held as author_name and Description to the one with id
        // tveditions, because the holder reuses the e-book row ids.
        holder.author_name.setText(sn.get(position).Faculty_Name);
        holder.description.setText(sn.get(position).Description);
        String link=sn.get(position).IMG_Link;
        try {
            // The image is scaled to the ImageView's bounds and then centre-cropped. fit defers
            // the load until the view has been measured.
            Picasso.get().load(link).centerCrop().fit().into(holder.img_link);
        }
        catch (Exception e)
        {
            // a missing or bad cover link just leaves the image empty
        }
        // The catch above lets binding continue, so the row still gets its tap listener when the
        // cover load throws.
        holder.itemView.setOnClickListener(view -> {
            Intent i=new Intent(view.getContext(),PDFActivity.class);
            i.putExtra("links",sn.get(position).Link);
            i.putExtra("data","Subject_Notes");
            (view.getContext()).startActivity(i);
        });
    }

    @Override
    public int getItemCount() {
        return sn.size();
    }

    static class snholder extends RecyclerView.ViewHolder{

        TextView subject_name;
        TextView author_name;
        ImageView img_link;
        TextView description;

        public snholder(@NonNull View itemView) {
            super(itemView);
            subject_name=itemView.findViewById(R.id.tvbooktitle);
            author_name=itemView.findViewById(R.id.tvauthor);
            description=itemView.findViewById(R.id.tveditions);
            img_link=itemView.findViewById(R.id.ivbc);
        }
    }

}
