/*
 * Lets the user share a text either through an installed activity that accepts ACTION_SEND of
 * text/plain or, for Twitter and Facebook, through a SocialAuth login followed by a status post.
 * The constructor runs init, which checks the OAuth asset and permissions, queries matching
 * activities and builds the Holder list that DialogAdapter displays. share opens a dialog over
 * that list; clickListener either launches the chosen activity or starts authorization, and
 * ResponseListener then offers an editable copy of the text to post. Facebook entries always go
 * through SocialAuth, even when a Facebook activity is installed.
 */
package com.selroza.social;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthAdapter.Provider;
import org.brickred.socialauth.android.SocialAuthError;

/**
 * Class to Share/Tweet content
 *
 */
public class SocialShare {

    private static final String TAG = "SocialShare";
    private Context context;
    /**
     * Used only as the query for matching activities; contactNativeApp builds its own intent.
     */
    private Intent shareIntent;
    /**
     * Built once in init and read by both share and clickListener, so positions in the dialog
     * match indexes in its list.
     */
    private DialogAdapter adapter;
    private SocialAuthAdapter socialAuthAdapter;
    /**
     * Text sent to native apps and prefilled in the post dialog after authorization.
     */
    private String status;
    private String subject;

    public SocialShare(Context context, String subject, String statusOrText) {
        this.context = context;
        this.subject = subject;
        this.status = statusOrText;
        init();
    }

    private void init()
    {
        //check if oauth_consumer.properties file exists in assets folder
        try {
            // Opened only to prove the asset exists; an IOException is turned into an unchecked
            // exception, so the constructor fails.
            context.getAssets().open("oauth_consumer.properties");
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException("oauth_consumer.properties not found in assets folder");
        }

        // The RuntimeExceptions thrown here are caught by the catch below and only printed, so a
        // missing permission does not stop construction.
        try
        {
            //check if internet and network access is allowed in manifest file
            if(context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_DENIED){
                throw new RuntimeException("android.permission.INTERNET Denied, check AndroidManifest file.");
            }
            if(context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_DENIED){
                throw new RuntimeException("android.permission.ACCESS_NETWORK_STATE Denied, check AndroidManifest file.");
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }


        shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, status);
        if(!TextUtils.isEmpty(subject))
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        //check if native app exists in phone or not
        PackageManager pm = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that declare CATEGORY_DEFAULT, which is what
        // startActivity with an implicit intent would reach.
        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean isTwitterFound = false;
        boolean isFacebookFound = false;
        ArrayList<Holder> holders = new ArrayList<Holder>();
        // Each resolved activity adds one Holder in query order, matched by its lowercased
        // activity class name.
        for (final ResolveInfo app : activityList) {
            // A Twitter activity stays a native entry; the flag only stops the SocialAuth Twitter
            // entry being added below.
            if ((app.activityInfo.name.toLowerCase(Locale.getDefault()).contains("twitter"))) {
                isTwitterFound = true;
                Holder holder = new Holder();
                holder.isNative = true;
                holder.resolveInfo = app;
                holder.name = app.loadLabel(pm).toString();
                holder.drawable = app.loadIcon(pm);
                holders.add(holder);
            }
            else if((app.activityInfo.name.toLowerCase(Locale.getDefault()).contains("facebook"))){
                isFacebookFound = true;
                Holder holder = new Holder();
                holder.isNative = false;
                holder.name = "Facebook";
                holder.shareProvider = Provider.FACEBOOK;
                holder.drawable = context.getResources().getDrawable(R.drawable.facebook);
                holders.add(holder);
            }
            else{
                Holder holder = new Holder();
                holder.isNative = true;
                holder.resolveInfo = app;
                holder.name = app.loadLabel(pm).toString();
                holder.drawable = app.loadIcon(pm);
                holders.add(holder);
            }
        }
        // Both fallbacks insert at index 0 and Facebook goes in last, so with neither app
        // installed the list starts Facebook, Twitter, then the other apps.
        if(!isTwitterFound)
        {
            Holder holder = new Holder();
            holder.isNative = false;
            holder.name = "Twitter";
            holder.shareProvider = Provider.TWITTER;
            holder.drawable = context.getResources().getDrawable(R.drawable.twitter);
            holders.add(0, holder);
        }
        if(!isFacebookFound)
        {
            Holder holder = new Holder();
            holder.isNative = false;
            holder.name = "Facebook";
            holder.shareProvider = Provider.FACEBOOK;
            holder.drawable = context.getResources().getDrawable(R.drawable.facebook);
            holders.add(0, holder);
        }

        // One listener serves every provider; its callbacks run after authorize in
        // contactProvider.
        socialAuthAdapter = new SocialAuthAdapter(new ResponseListener());

        adapter = new DialogAdapter(holders);

    }

    //show the dialog box to open the sharing options
    public void share()
    {
        // Each call builds a new dialog over the same adapter, so share can be called more than
        // once on one instance.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setAdapter(adapter, clickListener);
        builder.setTitle(R.string.share_with);
        final AlertDialog dialog = builder.create();
        dialog.getListView().setPadding(5,5,5,5);
        dialog.show();
    }

    //start the selected sharing app
    private void contactNativeApp(Holder holder)
    {
        final ResolveInfo app = holder.resolveInfo;
        // The component is set explicitly, so only the chosen activity is launched, with the
        // ACTION_SEND it was found by.
        Intent intent = new Intent( Intent.ACTION_SEND );
        // Setting the class names the exact activity from the query, so the system chooser is
        // skipped.
        intent.setClassName(app.activityInfo.packageName,app.activityInfo.name);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, status);
        if(!TextUtils.isEmpty(subject))
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        context.startActivity(intent);
    }

    //authorize with the provider; the status dialog is shown once authorization completes
    private void contactProvider(Holder holder)
    {
        // Nothing is posted here; posting waits for ResponseListener.onComplete.
        socialAuthAdapter.authorize(context, holder.shareProvider);
    }

    //click listener for sharing app selection dialog
    private DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which is the clicked row position, equal to the index in the adapter's holder list.
            Holder holder = (Holder)adapter.getItem(which);
            if(holder.isNative)
            {
                contactNativeApp(holder);
            }
            else
            {
                contactProvider(holder);
            }
        }
    };

    private final class ResponseListener implements DialogListener{

        @Override
        public void onComplete(Bundle bundle) {
            Log.d(TAG, "Successful");

            // Bundle entries are only printed to standard error; nothing in them affects what
            // follows.
            if(bundle != null){
                Set<String> keys = bundle.keySet();
                if(keys != null && keys.size() > 0){
                    for (String key : keys)
                    {
                        System.err.println("Name:"+key+" , Value:"+bundle.get(key));
                    }
                }
            }
            // Prefilled with status so the user can edit the text before it is posted.
            final EditText editText = new EditText(context);
            editText.setMinLines(5);
            editText.setText(status);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(editText);
            builder.setPositiveButton(R.string.share, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // An empty field posts nothing, and the dialog simply closes.
                    if(!TextUtils.isEmpty(editText.getText()))
                    {
                        socialAuthAdapter.updateStatus(editText.getText().toString());
                        Toast.makeText(context, R.string.posted_successfully, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();

        }

        @Override
        public void onError(SocialAuthError socialAuthError) {
            Log.d(TAG, "Error");


            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.error_message);
            builder.setTitle(R.string.error_title);
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
            socialAuthError.printStackTrace();
            // Runs after the error dialog is shown, so the provider session is cleared before any
            // later attempt.
            socialAuthAdapter.signOut();

        }

        @Override
        public void onCancel() {
            Log.d(TAG, "Cancelled");
        }
    }

    /**
     * Native entries carry resolveInfo and leave shareProvider null; SocialAuth entries do the
     * reverse.
     */
    private class Holder
    {
        boolean isNative;
        String name;
        Drawable drawable;

        ResolveInfo resolveInfo;
        Provider shareProvider;
    }

    private class DialogAdapter extends BaseAdapter
    {
        private ArrayList<Holder> holders;

        public DialogAdapter(ArrayList<Holder> holders) {
            this.holders = holders;
        }

        @Override
        public int getCount() {
            return holders.size();
        }

        @Override
        public Object getItem(int i) {
            return holders.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Position doubles as the id, as the list never changes after init.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Only TextViews created here are recycled, so the casts below hold for reused views.
            if (view == null) {
                view = new TextView(context);
                ((TextView) view).setCompoundDrawablePadding(5);
                ((TextView) view).setGravity(Gravity.CENTER_VERTICAL);
            }
            Holder holder = (Holder) getItem(i);
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(holder.drawable, null, null, null);
            ((TextView) view).setText(holder.name);
            return view;
        }
    }


}
