/*
 * Lists e-books with title, author, edition and a cover loaded by Picasso. Tapping a row opens
 * PDFActivity with the book's Link under "links" and the label "EBook" under "data". A public flag
 * lets the owner turn off row taps without rebinding.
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

public class ebookadapter extends RecyclerView.Adapter<ebookadapter.ebookholder>{
    ArrayList<ebookmodel> data;
    /**
     * Checked when a row is tapped rather than when it is bound, so changing it affects rows
     * already on screen at once; true by default.
     */
    public boolean isClickable = true;

    public ebookadapter(ArrayList<ebookmodel> data)
    {
        this.data=data;
    }

    @NonNull
    @Override
    public ebookholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview= LayoutInflater.from(parent.getContext()).inflate(R.layout.ebook_list,parent,false);
        return new ebookholder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull ebookholder holder, int position) {

        holder.book_title.setText(data.get(position).Book_Title);
        holder.author_name.setText(data.get(position).Author_Name);
        holder.edition.setText(data.get(position).Edition);
        String linkk = data.get(position).IMG_Link;
        // Any exception from starting the image load is caught, so the texts above still show.
        try {
            // centerCrop with fit scales the cover to fill the view's measured size and trims the
            // overflow.
            Picasso.get().load(linkk).centerCrop().fit().into(holder.img_link);
        }catch (Exception e){
            // An empty link throws; the row then shows no picture rather than an earlier row's.
            Picasso.get().cancelRequest(holder.img_link);
            holder.img_link.setImageDrawable(null);
        }
        // The new listener replaces any earlier one on this recycled row. It keeps the position
        // from this bind, so it opens the book the row was last bound to.
        holder.itemView.setOnClickListener(view -> {
            if (!isClickable)
                return;

            Intent intent = new Intent(view.getContext(), PDFActivity.class);
             intent.putExtra("links",data.get(position).Link);
             intent.putExtra("data","EBook");
             view.getContext().startActivity(intent);
         });
    }

    @Override
    public int getItemCount() {
        // The row count equals the list size.
        return data.size();
    }

    /**
     * Keeps the three text views and the cover view found once per inflated row.
     */
    static class ebookholder extends RecyclerView.ViewHolder {
        TextView book_title, author_name, edition;
        ImageView img_link;

        public ebookholder(@NonNull View itemView) {
            super(itemView);
            book_title = itemView.findViewById(R.id.tvbooktitle);
            author_name = itemView.findViewById(R.id.tvauthor);
            edition = itemView.findViewById(R.id.tveditions);
            img_link = itemView.findViewById(R.id.ivbc);
        }
    }
}
