/*
 * Lets the user capture or pick a photo, shows it rotated by its EXIF orientation, and fills a
 * spinner with meets to attach it to. loadSelectedMeet reads one meet from the content provider,
 * using the id from the arguments or from MainActivity. onResume then either starts the location
 * lookup, while meets are not yet loaded, or refills the spinner. Sync results come back through a
 * DetachableResultReceiver into onReceiveResult, which rebuilds meetList. Photo results return in
 * onActivityResult by request code, and the path and orientation survive recreation through the
 * saved state. Permission answers are dispatched in onRequestPermissionsResult.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import app.handler.WeakFragmentHandler;
import app.location.LocationCallback;
import app.location.LocationFinder;
import app.valneria.MeetContract;
import app.meet.ui.MeetSpinnerAdapter;
import app.meet.ui.SharePhotoHandler;
import app.receiver.RefreshListener;
import app.share.DialogClickListener;
import app.util.MediaUtils;
import query.QueryBuilder2;
import query.QueryParameter;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.activities.MainActivity;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.service.DetachableResultReceiver;
import com.pelvivio.aps.meetmobile.service.SyncManager;
import com.pelvivio.logger.ActiveLog;

import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.ArrayList;

/**
 * Share fragment. Allows the user to share photos by capturing them with a camera or selecting
 * from the device gallery.
 */
public class ShareFragment
extends SwipeRefreshBaseFragment implements RefreshListener
{
    public static final int FRAGMENT_TAG = 3;
    /**
     * Request codes are shared between startActivityForResult and requestPermissions. The location
     * permission request uses the literal 6 instead.
     */
    private static final int CAPTURE_IMAGE_REQUEST = 1;
    private static final int PICK_IMAGE_REQUEST = 2;
    private static final int CAMERA_PERMISSION_REQUEST = 4;
    private static final int READ_EXTERNAL_STORAGE_REQUEST = 5;

    public ImageView photoView;
    public EditText captionEdit;
    public Spinner meetSpinner;
    /**
     * Path of the photo on screen, whether picked or captured; it is saved under CurrentPhotoPath
     * and restored in onViewCreated.
     */
    public String currentPhotoPath;
    // Not used.
    public String photoName;
    // Path of the photo taken with the camera.
    public String photoPath;
    // The photo currently shown.
    public Bitmap photoBitmap;
    public AlertDialog alertDialog;
    /**
     * Rotation in degrees of the photo on screen, as returned by getPhotoRotation: 0, 90, 180 or
     * 270.
     */
    public int imageOrientation;

    /**
     * Raw list of Meet objects. Once populateMeetSpinner has run, index 0 holds a placeholder with
     * id -1.
     */
    public ArrayList meetList;
    public Meet selectedMeet;
    /**
     * True when at least one real meet is in the list. populateMeetSpinner enables the spinner
     * from this flag.
     */
    public boolean hasMeets = false;
    /**
     * Set once a sync result with code 2 or 3 arrives. Until then, onResume checks location
     * instead of refilling the spinner.
     */
    public boolean meetsLoaded = false;

    /**
     * Once true, checkLocationPermission no longer requests the location permissions.
     */
    public boolean permissionDenied = false;

    /**
     * Registered in a field initializer because AndroidX requires registerForActivityResult to be
     * called before the fragment is created. The picked content goes to SharePhotoHandler.
     */
    public final ActivityResultLauncher<String> activityLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(),
                                                                               new SharePhotoHandler(this));

    public final WeakFragmentHandler fragmentHandler;

    public final LocationCallback locationCallback;

    public DetachableResultReceiver syncReceiver;

    public ShareFragment()
    {
        // The handler and the location callback hold the fragment only through WeakReferences, so
        // they do not keep it alive.
        WeakFragmentHandler handler = new WeakFragmentHandler(2);
        handler.fragmentRef = new WeakReference<>(this);
        this.fragmentHandler = handler;
        LocationCallback callback = new LocationCallback();
        callback.holder = new WeakReference<>(this);
        this.locationCallback = callback;
        this.logTag = "Share";
        this.meetList = new ArrayList();
        SecureRandom random = new SecureRandom();
        random.nextInt(9001);
    }

    public static ShareFragment newInstance()
    {
        // Same as newInstance(false).
        return newInstance(false);
    }

    /**
     * Creates a new instance of {@link ShareFragment}.
     *
     * @param isMainPage Whether the fragment is shown as a main page.
     * @return A new instance of the ShareFragment.
     */
    public static ShareFragment newInstance(boolean isMainPage)
    {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_main_page", isMainPage);

        ShareFragment fragment = new ShareFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Arguments are set only for a non-null id other than -1. Without arguments, loadSelectedMeet
     * skips the meet lookup entirely.
     */
    public static ShareFragment newInstance(Long meetId)
    {
        ShareFragment fragment = new ShareFragment();
        if (meetId != null && meetId != -1L)
        {
            Bundle bundle = new Bundle();
            bundle.putLong("ARGS_MEET_ID", meetId);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Reads the photo's EXIF orientation and returns its rotation in degrees.
     *
     * @param currentPhotoPath Current photo path used to construct File object.
     */
    public static int getPhotoRotation(String currentPhotoPath)
    {
        // Starts at 0, which is kept for normal orientation, for any orientation other than the
        // three rotations, and when the EXIF data cannot be read. For example,
        // ORIENTATION_ROTATE_90 gives 90.
        int rotation = 0;

        File imgFile = new File(currentPhotoPath);
        ExifInterface orientation;

        try
        {
            orientation = new ExifInterface(imgFile.getAbsolutePath());
            int rotationEnum = orientation.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            if (rotationEnum == ExifInterface.ORIENTATION_ROTATE_180)
            {
                rotation = 180;
            }
            else if (rotationEnum == ExifInterface.ORIENTATION_ROTATE_90)
            {
                rotation = 90;
            }
            else if (rotationEnum == ExifInterface.ORIENTATION_ROTATE_270)
            {
                rotation = 270;
            }
        }
        catch (IOException e)
        {
        }

        return rotation;
    }

    /**
     * Rotates the Bitmap(photo) based on the rotation degree.
     *
     * @param bm Bitmap
     * @param rotation Rotation in degrees.
     * @return processed Bitmap(Photo).
     */
    public static Bitmap rotateBitmap(Bitmap bm, int rotation)
    {
        // Only a positive angle makes a rotated copy; 0 or a negative value returns the same
        // bitmap. For example, 90 degrees turns a 400x300 bitmap into 300x400.
        if (rotation > 0)
        {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        }

        return bm;
    }

    public final void loadSelectedMeet()
    {
        long meetId = -1;

        // Counts only real meets. For example, [placeholder, meetA] has size 2 > 1, so hasMeets is
        // true, while [placeholder] or an empty list gives false.
        Meet placeholder = new Meet();
        placeholder.setId(-1L);
        hasMeets = meetList.size() > (containsMeet(placeholder) ? 1 : 0);

        if (getArguments()!=null)
        {
            // When the arguments lack a meet id, the last meet id of a MainActivity host is used
            // instead.
            meetId = getArguments().getLong("ARGS_MEET_ID",-1);
            if (meetId == -1)
            {
                FragmentActivity activity = getActivity();
                if (activity instanceof MainActivity)
                {
                    meetId = ((MainActivity)activity).lastMeetId;
                }
            }

            // Only positive ids are looked up, so -1 and 0 leave selectedMeet unchanged.
            if (meetId>0)
            {
                // load from local
                QueryBuilder2 qb = new QueryBuilder2();
                qb.reset(MeetContract.buildMeetUri(String.valueOf(meetId)));
                QueryParameter queryParameter = qb.build();
                Cursor cursor = getActivity().getContentResolver().query(queryParameter.uri,
                                                                         queryParameter.projection,
                                                                         queryParameter.selection,
                                                                         queryParameter.selectionArgs,
                                                                         queryParameter.sortOrder);
                // The cursor is closed on both branches.
                if (cursor.moveToFirst())
                {
                    Meet meet = new Meet(cursor);
                    cursor.close();

                    this.selectedMeet = meet;
                    hasMeets = true;
                    // The meet is appended only when no meet with the same id is present, so
                    // repeated calls from onViewCreated and onResume add it once.
                    if (containsMeet(meet)==false)
                    {
                        meetList.add(meet);
                    }
                }
                else
                {
                    cursor.close();
                    ActiveLog.e("ShareFragment","No meet find with meet id: "+meetId);
                }
            }
        }
    }

    /**
     * Matches by id using Long.equals. It returns false for a null meet, a null id or an empty
     * list.
     */
    public final boolean containsMeet(Meet meet)
    {
        if (meet!=null && meet.getId()!=null && meetList!=null && !meetList.isEmpty())
        {
            for (Object obj:meetList)
            {
                Meet m = (Meet)obj;
                if (m!=null && meet.getId().equals(m.getId()))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Both fine and coarse location must be granted; if either is missing, the permissions are
     * requested with code 6 unless permissionDenied is set.
     */
    public final void checkLocationPermission()
    {
        Context context = this.getContext();
        boolean permissionProvided = true;
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        for (String permission : permissions)
        {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)
            {
                continue;
            }
            permissionProvided = false;
        }

        // Look up the location once permissions are granted, otherwise ask for them.
        if (permissionProvided)
        {
            final int GPS_WAIT = 3000;
            // Waits up to 3000 ms for a fix. A true result means a provider is available, so the
            // refresh indicator stays on until the callback reports.
            boolean hasProvider = LocationFinder.start(getActivity(), this.locationCallback, GPS_WAIT);
            if (hasProvider)
            {
                showRefreshing();
                return;
            }

            // No provider is available. The location-disabled dialog appears only when no meet is
            // already selected.
            hideRefreshing();

            // Ask to enable GPS.
            if (selectedMeet == null)
            {
                showLocationDisabledDialog();
            }
        }
        else if (!permissionDenied)
        {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION},
                               6);
        }
    }

    public final void showLocationDisabledDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.location_service_disabled);
        // The positive button goes to DialogClickListener code 5; the negative button has no
        // listener and only closes the dialog.
        builder.setPositiveButton(R.string.location_settings, new DialogClickListener(this, 5));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    public final void launchCamera()
    {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Create the File where the photo should go

        File photoFile = MediaUtils.createImageFile();

        // Store file path for later decoding.

        photoPath = photoFile.getAbsolutePath();
        // The camera app writes the full image to EXTRA_OUTPUT, so photoPath is stored first.
        // onActivityResult reads the file from that field rather than from the returned intent.
        Uri photoURI = MediaUtils.getUriForFile(getContext(), photoFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

        try
        {
            // A missing camera app is only logged.
            startActivityForResult(takePictureIntent, CAPTURE_IMAGE_REQUEST);
        }
        catch (Exception e)
        {
            ActiveLog.i("Share","No activity found for pick photo");
        }
    }

    public final void populateMeetSpinner()
    {
        // Label of the placeholder: "no meets" before loading, and after loading either "select
        // meet" or "no meets" depending on hasMeets.
        Meet noMeetsMeet = new Meet();
        noMeetsMeet.setId(-1L);

        if (this.meetsLoaded)
        {
            int resId = R.string.share_no_meets;

            if (hasMeets)
            {
                resId = R.string.share_select_meet;
            }

            noMeetsMeet.setName(getString(resId));
        }
        else
        {
            noMeetsMeet.setName(getString(R.string.share_no_meets));
        }

        // The placeholder is inserted at index 0 only when no entry with id -1 is present yet.
        if (!containsMeet(noMeetsMeet))
        {
            meetList.add(0, noMeetsMeet);
        }

        Context activity = getActivity();
        MeetSpinnerAdapter adapter = new MeetSpinnerAdapter(activity, R.layout.v3_view_spinner_item, meetList);
        adapter.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter.layoutResId = R.layout.v3_view_spinner_item;
        meetSpinner.setAdapter(adapter);
        // Disabled while only the placeholder is present.
        meetSpinner.setEnabled(hasMeets);

        if (selectedMeet != null && selectedMeet.getId() > 0)
        {
            // Position of the selected meet found by id; it stays -1 if the meet is not in the
            // list.
            int selectedMeetIndex = -1;

            if (null!=selectedMeet &&
                null!=selectedMeet.getId() &&
                null!=meetList &&
                !meetList.isEmpty())
            {
                for (Object obj:meetList)
                {
                    Meet meet = (Meet)obj;
                    if (meet!=null &&
                        selectedMeet.getId().equals(meet.getId()))
                    {
                        selectedMeetIndex = meetList.indexOf(meet);
                        break;
                    }
                }
            }

            final int selection = selectedMeetIndex;
            // Posted to the spinner's queue so that the selection is applied after the new adapter
            // has been attached.
            meetSpinner.post(new Runnable()
            {
                         @Override
                         public void run()
                         {
                             meetSpinner.setSelection(selection);
                         }
                     });
        }
    }


    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                                   @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.v3_fragment_share, container, false);

        // setup "take photo" top bar
        Toolbar toolbar = view.findViewById(R.id.top_bar);
        // Toolbar menu clicks are handled by a SharePhotoHandler.
        toolbar.inflateMenu(R.menu.photo);
        toolbar.setOnMenuItemClickListener(new SharePhotoHandler(this));

        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        WindowManager wm = (WindowManager)MeetMobileApplication.appContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(new Point());
    }

    @Override
    public final void onActivityResult(int requestCode,
                                       int resultCode,
                                       Intent data)
    {
        super.onActivityResult(requestCode,resultCode,data);

        // Show the captured or picked photo, rotated by its EXIF orientation.
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == CAPTURE_IMAGE_REQUEST || requestCode == PICK_IMAGE_REQUEST)
            {
                ActiveLog.d("ShareFragment", "requestCode:" + requestCode);

                // The local photoPath shadows the field, which keeps the path of the camera file
                // set in launchCamera.
                int photoRotation = -1;
                String photoPath = "";

                if (requestCode == PICK_IMAGE_REQUEST)
                {
                    // A picked photo arrives as a content Uri. If it cannot be turned into a file
                    // path, nothing is shown.
                    Uri uri = data.getData();
                    photoPath = MediaUtils.getPathFromUri(getContext(),uri);

                    if (!TextUtils.isEmpty(photoPath))
                    {
                        currentPhotoPath = photoPath;
                        photoRotation = getPhotoRotation(photoPath);
                    }
                }
                else if (requestCode == CAPTURE_IMAGE_REQUEST)
                {
                    currentPhotoPath = this.photoPath;
                    photoPath = currentPhotoPath;
                    photoRotation = getPhotoRotation(photoPath);
                }

                Bitmap photoBitmap = null;
                if (!TextUtils.isEmpty(photoPath))
                {
                    ActiveLog.d("ShareFragment", "ShareFragment takePhoto orientation = " + photoRotation);

                    Bitmap decodedPhotoBitmap = MediaUtils.decodeSampledBitmap(photoPath);
                    // Rotate the photo if needed.
                    photoBitmap = decodedPhotoBitmap == null ? null : rotateBitmap(decodedPhotoBitmap, photoRotation);
                }


                // Fields and view are updated only when decoding succeeded, so a failed result
                // keeps the previous photo on screen.
                if (photoBitmap!=null)
                {
                    this.imageOrientation = photoRotation;
                    this.photoBitmap = photoBitmap;
                    photoView.setImageBitmap(this.photoBitmap);
                }
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        // These keys are read back in onViewCreated.
        outState.putString("CurrentPhotoPath",currentPhotoPath);
        outState.putString("TakenPhotoPath", photoPath);
        outState.putInt("ImageOrientation",imageOrientation);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 @NonNull String[] permissions,
                                                 @NonNull int[] grantResults)
    {
        switch (requestCode)
        {
            // Answer to the location request from checkLocationPermission. One granted entry is
            // enough to run the check once more without a further request. Otherwise
            // permissionDenied blocks further requests.
            case 6:
                if ((permissions != null)  && (grantResults != null) && (permissions.length != 0) && (grantResults.length != 0))
                {
                    int permCount = Math.min(permissions.length, grantResults.length);
                    for (int i = 0; i < permCount; i++)
                    {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                        {
                            permissionDenied = true;
                            checkLocationPermission();
                            return;
                        }
                    }
                }

                // Reached when the result arrays are empty or nothing was granted.
                permissionDenied = true;
                hideRefreshing();

                // Check if user clicked "never show again".
                if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) ||
                    shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION))
                {
                    break;
                }

                // If no meet is selected, ask the user to enable gps.
                if (selectedMeet == null)
                {
                    showLocationDisabledDialog();
                }
                break;

            case CAMERA_PERMISSION_REQUEST:
                // allGranted is false for an empty result array, so an interrupted request does
                // not open the camera.
                if (allGranted(grantResults))
                {
                    launchCamera();
                }
                break;

            case READ_EXTERNAL_STORAGE_REQUEST:
                if (allGranted(grantResults))
                {
                    // Checks again after the grant; if reading storage is still not allowed, the
                    // request is repeated, otherwise the gallery picker opens.
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    {
                        // Request read permission to pick a photo.
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                           READ_EXTERNAL_STORAGE_REQUEST);
                    }
                    else
                    {
                        try
                        {
                            Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(pickPhoto, PICK_IMAGE_REQUEST);
                        }
                        catch (Exception e)
                        {
                            ActiveLog.i("Share","No activity found for pick photo");
                        }
                    }
                }
                break;

            // Code 585 is ignored without the log entry the default case writes.
            case 585:
                break;

            default:
                ActiveLog.d("ShareFragment", "unknown request code: " + requestCode);
        }
    }

    @Override
    public final void onPause()
    {
        // Drop the location finder's reference to the callback.
        Reference callbackRef = LocationFinder.INSTANCE.listenerRef;
        if (callbackRef != null)
        {
            callbackRef.clear();
        }
        hideRefreshing();
        super.onPause();
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // The selected meet is reloaded on every resume, because the arguments or MainActivity's
        // last meet may have changed.
        loadSelectedMeet();
        setTitleRes(R.string.action_bar_title_share);
        if (!this.meetsLoaded)
        {
            checkLocationPermission();
        }
        else
        {
            populateMeetSpinner();
        }

    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        loadSelectedMeet();

        // Sync results are delivered to onReceiveResult on the main thread's Handler.
        syncReceiver = new DetachableResultReceiver(new Handler());
        syncReceiver.listener = this;

        setupSwipeRefresh(null);
        // The pull gesture is disabled; the indicator is shown only from code, while the location
        // lookup runs.
        swipeRefreshLayout.setEnabled(false);

        photoView = getView().findViewById(R.id.imageViewSharePhoto);
        captionEdit = getView().findViewById(R.id.editTextCaption);
        meetSpinner = getView().findViewById(R.id.SpinnerSelectMeet);
        View uploadPhotoTextView = getView().findViewById(R.id.textViewShare);

        // Restores the photo from the saved path and applies the saved rotation again to the
        // freshly decoded bitmap.
        if (savedInstanceState != null)
        {
            currentPhotoPath = savedInstanceState.getString("CurrentPhotoPath");
            photoPath = savedInstanceState.getString("TakenPhotoPath");
            imageOrientation = savedInstanceState.getInt("ImageOrientation");
            if ((currentPhotoPath != null) && (currentPhotoPath.length() != 0))
            {
                Bitmap decodedPhotoBitmap = MediaUtils.decodeSampledBitmap(currentPhotoPath);
                photoBitmap = decodedPhotoBitmap == null ? null : rotateBitmap(decodedPhotoBitmap,imageOrientation);
                photoView.setImageBitmap(photoBitmap);
            }
        }

        // Show the photo kept by this fragment, if any.
        if (this.photoBitmap!=null)
        {
            photoView.setImageBitmap(photoBitmap);
        }

        // A tap on the upload text is handled by SearchClickListener code 19.
        uploadPhotoTextView.setOnClickListener(new com.pelvivio.aps.meetmobile.search.SearchClickListener(this, 19));

        populateMeetSpinner();
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData)
    {
        String result = "";

        // refresh was complete then just hide the pull down icon.
        boolean completed = false;

        // Results that arrive while the fragment is not resumed are dropped.
        if (!isResumed())
        {
            return;
        }

        switch (resultCode)
        {
            // Codes 1 and 4 are only logged.
            case 1:
                result = "SyncManager running";
                break;

            case 2:
                SyncManager.ErrorCode syncError = (SyncManager.ErrorCode)resultData.getSerializable("EXTRA_RESULT_ERROR_CODE");
                result = SyncManager.getErrorMessage(syncError);
                // A sync error still counts as loaded, so the spinner shows its final placeholder
                // label.
                this.meetsLoaded = true;
                this.populateMeetSpinner();
                completed = true;
                break;

            case 4:
                result = "SyncManager split";
                break;

            case 3:
                this.meetsLoaded = true;
                ActiveLog.d("ShareFragment", "populateMeetsWithResults");
                ArrayList newMeets = resultData.getParcelableArrayList("returnValue");

                ArrayList finalMeetList = new ArrayList();
                if ((newMeets != null))
                {
                    // Keeps every returned Meet except the selected one, which is put back at
                    // index 0. For example, with meet 7 selected and [5, 7, 9] returned, the list
                    // becomes [7, 5, 9], and populateMeetSpinner then makes it [placeholder, 7, 5,
                    // 9] and selects index 1.
                    for (Parcelable parcelable : (ArrayList<Parcelable>)newMeets)
                    {
                        if (parcelable instanceof Meet)
                        {
                            Meet meetItem = (Meet)parcelable;
                            if (selectedMeet == null || !selectedMeet.getId().equals(meetItem.getId()))
                            {
                                finalMeetList.add(meetItem);
                            }
                        }
                    }
                }

                this.meetList = finalMeetList;

                if (selectedMeet!=null && !containsMeet(selectedMeet))
                {
                    meetList.add(0, selectedMeet);
                }

                int newSize = meetList.size();
                // hasMeets is only ever set to true here; an empty result leaves it unchanged.
                if (newSize>0)
                {
                    hasMeets = true;
                }

                populateMeetSpinner();

                result = "SyncManager done";
                completed = true;
                break;

            default:
                result = "SyncManager unknown";
                break;
        }

        if (completed)
        {
            hideRefreshing();
        }

        ActiveLog.d("ShareFragment"," onReceiveResult result: "+result);
    }

    /** True when the request got results and every one of them is a grant. */
    public static boolean allGranted(int[] grantResults)
    {
        // An empty array is what Android returns for an interrupted request, so it counts as not
        // granted.
        if (grantResults == null || grantResults.length == 0)
        {
            return false;
        }
        for (int result : grantResults)
        {
            if (result != PackageManager.PERMISSION_GRANTED)
            {
                return false;
            }
        }
        return true;
    }
}
