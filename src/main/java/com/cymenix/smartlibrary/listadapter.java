/*
 * Binds library book records of type Model into rows showing title, author, edition, availability,
 * book number and publisher as text. Each bind reads six fields of the entry at that position
 * straight into the holder's views. There is no image loading or click handling, and the row count
 * is the size of the list passed in.
 */
package com.cymenix.smartlibrary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class listadapter extends RecyclerView.Adapter<listadapter.listviewholder> {
    /**
     * Kept by reference; the adapter only reads from it.
     */
    ArrayList<Model>datalist;
    public listadapter(ArrayList<Model> datalist) {
        this.datalist = datalist;
    }

    @NonNull
    @Override
    public listviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.book_list,parent,false);
        return new listviewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull listviewholder holder, int position) {
        holder.book_title.setText(datalist.get(position).Book_Title);
        holder.author_name.setText(datalist.get(position).Author_Name);
        holder.edition.setText(datalist.get(position).Edition);
        // setText with an int would treat it as a string resource id, so these fields must be text
        // for their values to show as they are.
        holder.available.setText(datalist.get(position).Available);
        holder.books_number.setText(datalist.get(position).Books_Number);
        holder.publisher_name.setText(datalist.get(position).Publisher_Name);
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }


    /**
     * Looks up the six text views once when a row is inflated.
     */
    static class listviewholder extends RecyclerView.ViewHolder {
        TextView book_title,author_name,edition,available,books_number,publisher_name;
        public listviewholder(@NonNull View itemView) {
            super(itemView);
            book_title = itemView.findViewById(R.id.tvbookname);
            author_name = itemView.findViewById(R.id.tvauthorname);
            edition = itemView.findViewById(R.id.tvedition);
            available = itemView.findViewById(R.id.tvavailable);
            books_number = itemView.findViewById(R.id.tvbooknumber);
            publisher_name = itemView.findViewById(R.id.tvpublishername);
        }
    }
}
