/*
 * Shows the signed-in student's profile and lets them replace the profile picture. The text fields
 * come from values stored through PreferenceManager. The picture URL is read from the first
 * Firestore "Students" document whose Email matches. Choosing an image through the picker only
 * previews it and sets imagePath. The update button then calls upload, which puts the file into
 * Firebase Storage and gets its download URL; after a short timer delay, updatedb writes that URL
 * into the student's document keyed by the auth uid.
 */
package com.cymenix.smartlibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class ProfileActivity extends AppCompatActivity {
    /**
     * Profile values are read from preferences in onCreate; img_url holds the current picture URL
     * and url holds the one just uploaded, which updatedb writes.
     */
    String Initial, Name, Register,Dob, Email, Mobile, img_url, url;
    ImageView DP, CDP, ID;
    MaterialButton UDP;
    ProgressBar progressBar;
    /**
     * Set only by the picker result; null means no new picture was picked and blocks the upload.
     */
    Uri imagePath;
    FirebaseAuth firebaseAuth;
    FirebaseStorage storage;
    StorageReference storageRef;
    FirebaseFirestore database;
    TextView name,register,email,mobile,dob,IDname,IDregister,IDdob;
    PreferenceManager preferenceManager;
    ActivityResultLauncher<Intent> resultLauncher;
    /**
     * Delays the Firestore write after a successful upload.
     */
    Timer timer;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Profile");
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

            preferenceManager = new PreferenceManager(getApplicationContext());
            DP = findViewById(R.id.profilepic);
            CDP = findViewById(R.id.changeprofilepic);
            UDP = findViewById(R.id.updateDP);
            progressBar = findViewById(R.id.sign_up_progress_bar);
            ID = findViewById(R.id.idcardprofilepic);

            name = findViewById(R.id.tvstudentname);
            register = findViewById(R.id.tvregisternumber);
            email = findViewById(R.id.tvemail);
            mobile = findViewById(R.id.tvmobile);
            dob = findViewById(R.id.tvdob);

            IDname = findViewById(R.id.idtvname);
            IDregister = findViewById(R.id.idtvregister);
            IDdob = findViewById(R.id.idtvdob);

            storage = FirebaseStorage.getInstance();
            storageRef = storage.getReference();

            firebaseAuth = FirebaseAuth.getInstance();
            database = FirebaseFirestore.getInstance();

            // These keys must match the ones used when the values were stored; a missing key
            // yields null.
            Name = preferenceManager.getString("Name");
            Initial = preferenceManager.getString("Initial");
            Register = preferenceManager.getString("Register Number");
            Email = preferenceManager.getString("Email");
            Mobile = preferenceManager.getString("Mobile Number");
            Dob = preferenceManager.getString("DOB");

            // The picture is looked up by Email, while updatedb writes the document whose id is
            // the auth uid. Both must refer to the same student document for a refresh to show the
            // new picture.
            database.collection("Students").whereEqualTo("Email", Email)
                    .get()
                    .addOnCompleteListener(task ->
                    {
                        // Only the first matching document is used. When the query succeeds with
                        // no match, getException is null and the Snackbar reads "Error null".
                        if (task.isSuccessful() && task.getResult().getDocuments().size() > 0) {
                            img_url = task.getResult().getDocuments().get(0).getString("DP");
                            // fit waits for the view's measured size, which centerCrop needs in
                            // order to crop; the same URL fills both the profile image and the ID
                            // card image.
                            Picasso.get().load(img_url).centerCrop().fit().into(DP);
                            Picasso.get().load(img_url).centerCrop().fit().into(ID);
                        } else
                            Snackbar.make(findViewById(R.id.A_Profile), "Error " + task.getException(), Snackbar.LENGTH_SHORT).show();
                    });
            timer = new Timer();

        name.setText(Name + " " + Initial);
        register.setText(Register);
        email.setText(Email);
        mobile.setText(Mobile);
        dob.setText(Dob);

        IDname.setText(Name + " " + Initial);
        IDregister.setText(Register);
        IDdob.setText(Dob);

        // Registered in onCreate because result launchers must be registered before the activity
        // reaches STARTED.
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK
                            && result.getData() != null) {
                        imagePath = result.getData().getData();
                        Bitmap bitmap;
                        try {
                            // Decodes the chosen image only for the preview. If decoding throws,
                            // the old preview stays, but imagePath is already set, so upload still
                            // sends the picked file.
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imagePath);
                            DP.setImageBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );

        CDP.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            resultLauncher.launch(Intent.createChooser(intent, "Select Image"));
        });

        UDP.setOnClickListener(v -> {
            if (imagePath == null) {
                Snackbar.make(findViewById(R.id.A_Profile), "Please change the Image", Snackbar.LENGTH_SHORT).show();
            } else {
                upload();
            }
        });
    }

    private void upload() {
        // Hides the button and shows progress until a failure listener or updatedb's listeners
        // restore them.
        UDP.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // Names the object by day, month, year, hour, minute and second, so uploads in different
        // seconds land in separate objects under Students/<uid>/DP.
        String timeStamp = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.getDefault()).format(new Date());
        // Objects.requireNonNull throws NullPointerException when no user is signed in.
        StorageReference filePath = storageRef.child("Students").child(Objects.requireNonNull(firebaseAuth.getUid())).child("DP").child(timeStamp);
        filePath.putFile(imagePath)
                .addOnFailureListener(e -> {
                    UDP.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    Snackbar.make(findViewById(R.id.A_Profile), "Error " + e, Snackbar.LENGTH_SHORT).show();
                })
                .addOnSuccessListener(
                        taskSnapshot ->
                        {
                            // The download URL is fetched only after the upload succeeds; if that
                            // fetch fails, the button is restored just as after an upload failure.
                            filePath.getDownloadUrl().addOnSuccessListener(uri -> {
                                url = uri.toString();
                                // updatedb runs once, about 500 ms after the URL arrives, on the
                                // Timer's thread.
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        updatedb();
                                    }
                                }, 500);
                            }).addOnFailureListener(e -> {
                                UDP.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.INVISIBLE);
                                Snackbar.make(findViewById(R.id.A_Profile), "Error " + e, Snackbar.LENGTH_SHORT).show();
                            });
                            // This message appears as soon as the upload itself finishes, before
                            // the URL is known or the document is updated.
                            Snackbar.make(findViewById(R.id.A_Profile), "Image Upload Successful", Snackbar.LENGTH_SHORT).show();
                        }
                );
    }

    /**
     * Sets only the DP field of Students/<uid>. Firestore's update fails rather than creating the
     * document if it does not exist, and either outcome restores the button and hides the progress
     * bar.
     */
    private void updatedb() {
        UDP.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        Map<String, Object> update = new HashMap<>();
        update.put("DP", url);
        database.collection("Students")
                .document(Objects.requireNonNull(firebaseAuth.getUid()))
                .update(update)
                .addOnSuccessListener(aVoid -> {
                    UDP.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    Snackbar.make(findViewById(R.id.A_Profile), "Image Upload Successful !!! Refresh to see Changes", Snackbar.LENGTH_SHORT).show();
                })
                .addOnFailureListener(e -> {
                    UDP.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    Snackbar.make(findViewById(R.id.A_Profile), "Error" + e, Snackbar.LENGTH_SHORT).show();
                });
    }
}
