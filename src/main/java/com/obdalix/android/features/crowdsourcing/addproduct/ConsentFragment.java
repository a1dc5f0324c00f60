/*
 * Finishes a crowdsourced product submission with the user's yes or no consent. It writes the
 * values collected in the shared SubmissionViewModel as JSON into the product's folder, zips that
 * folder and uploads the zip to Amazon S3 under the user's Cognito identity. The upload first
 * resolves the user details, then the identity id, then sends the file on a new thread and reports
 * through one ResultCallback. On success the whole local CrowdSourcing folder is deleted and
 * SubmittedFragment is shown; on failure a toast appears and the buttons and dialog are reset so
 * the user can try again. onActivityCreated must set localFolder before a button is pressed.
 */
package com.obdalix.android.features.crowdsourcing.addproduct;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.mobile.auth.core.IdentityHandler;
import com.amazonaws.mobile.auth.core.IdentityManager;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler;
import com.amazonaws.services.cognitoidentity.model.NotAuthorizedException;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.PutObjectResult;
import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.model.CSFoodCategory;
import com.obdalix.android.dataTypes.model.CSSkinCategory;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.features.crowdsourcing.CSActivity;
import com.obdalix.android.shared.ui.LoadingDialog;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Fragment for the consent page. Saves the submitted product data with the user's consent choice and uploads it.
 */
public class ConsentFragment extends Fragment implements View.OnClickListener {

    /**
     * The constant TAG.
     */
    private static String TAG = "CrowdSourcing";
    /**
     * Disabled while an upload runs and enabled again on failure.
     */
    private Button noButton, yesButton;
    /**
     * Shown when a submit starts, and dismissed on success, on failure, or in onResume.
     */
    private LoadingDialog progressDialog;
    /**
     * Activity-scoped model holding every value collected by the earlier steps, including
     * productName, which names the local folder and the uploaded file.
     */
    private SubmissionViewModel categoryViewModel;
    /**
     * Elapsed-realtime of the last accepted tap, used for the one-second debounce in onClick; its
     * start value of 0 lets the first tap through.
     */
    private long mLastClickTime = 0;
    /**
     * "/CrowdSourcing/" plus the product name. The leading slash lets it be appended straight to
     * the files directory path, and the zip is the same path plus ".zip".
     */
    private String localFolder;

    private void bindButtons() {
        noButton = (Button) getView().findViewById(R.id.btnNo);
        yesButton = (Button) getView().findViewById(R.id.btnYes);

        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
    }

    /**
     * If the exception is a NotAuthorizedException, signs the user in again with the stored user id and password.
     *
     * @param context   Context.
     * @param exception Exception thrown in case of failed upload.
     */
    private static void handleUploadError(Context context, Exception exception) {
        // Only a NotAuthorizedException triggers a fresh sign-in. Both callbacks are empty, so the
        // current upload still reports failure, and the new session only affects a later attempt.
        if (context != null && exception instanceof NotAuthorizedException) {
            PreferenceManager preferenceManager = PreferenceManager.getInstance(context);
            CognitoAuthHelper.signIn(context, true, false, preferenceManager.getUserId(), preferenceManager.getPassword(), new CognitoAuthHelper.UserDetailsCallback() {
                @Override
                public void onDetails(CognitoUserDetails userDetails) {

                }

                @Override
                public void onError(Exception e) {

                }
            });
        }
    }

    public static ConsentFragment newInstance() {
        return new ConsentFragment();
    }

    /**
     * consent is 0 for No and 1 for Yes, and it is written into the JSON file.
     */
    private void submitConsent(int consent) {
        // Disabling both buttons prevents a second submit while this one runs.
        yesButton.setEnabled(false);
        noButton.setEnabled(false);
        progressDialog = LoadingDialog.showBlocking(getContext(), getString(R.string.uploading), LoadingDialog.DialogTheme.WHITE);
        Gson gson = new Gson();

        // Food submissions carry the nutrition values and the joined category list; every other
        // type carries notes instead.
        if (categoryViewModel.productDataType == ProductProfile.ProductDataType.DATATYPE_FOOD) {
            String categories = "";
            StringBuilder stringBuilder = new StringBuilder();
            for (String category : categoryViewModel.selectedCategories)
                stringBuilder.append(category).append(",");

            // Drops the trailing comma: ["a","b"] builds "a,b," and becomes "a,b", while an empty
            // list leaves "".
            if (stringBuilder.toString().length() > 0) {
                categories = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
            }
            CSFoodCategory csCategories = new CSFoodCategory(categoryViewModel.imageDirectory, categoryViewModel.imagePath,
                    categoryViewModel.statusText, categoryViewModel.errorText, categoryViewModel.resultCode, categoryViewModel.energyValue,
                    categoryViewModel.fatValue, categoryViewModel.saturatedFatValue, categoryViewModel.sugarValue, categoryViewModel.proteinValue,
                    categoryViewModel.saltValue, categories, categoryViewModel.sessionId, categoryViewModel.isFlagged ? 1 : 0, consent);
            try {
                // Writes <files dir>/CrowdSourcing/<productName>/<imageDirectory>.json inside the
                // folder that is zipped below. A write error is only logged, and the zip and
                // upload still go ahead.
                FileWriter writer = new FileWriter(getContext().getFilesDir() + localFolder + "/" + categoryViewModel.imageDirectory + ".json");
                gson.toJson(csCategories, writer);
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            CSSkinCategory csCategories = new CSSkinCategory(categoryViewModel.imageDirectory, categoryViewModel.imagePath,
                    categoryViewModel.statusText, categoryViewModel.errorText, categoryViewModel.sessionId,
                    categoryViewModel.notes, categoryViewModel.isFlagged ? 1 : 0, consent);
            try {
                FileWriter writer = new FileWriter(getContext().getFilesDir() + localFolder + "/" + categoryViewModel.imageDirectory + ".json");
                gson.toJson(csCategories, writer);
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The zip holds the whole product folder and is written next to it.
        AppUtils.zipFile(getContext().getFilesDir() + localFolder, getContext().getFilesDir() + localFolder + ".zip");

        uploadArchive(new DNAServerManager.ResultCallback() {
            @Override
            public void onFailure(Exception exception) {
                // Failures can arrive from the upload thread, so UI work is posted to the main
                // thread. The first post is wrapped because getActivity can return null once the
                // fragment is detached.
                try {
                    getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), R.string.cs_upload_failure, Toast.LENGTH_LONG).show());
                } catch (Exception e) {

                }

                // With no activity, the buttons and dialog are left as they are.
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(() -> {
                    yesButton.setEnabled(true);
                    noButton.setEnabled(true);
                    progressDialog.dismiss();
                });
            }

            @Override
            public void onSuccess(String result) {
                // Removes the whole CrowdSourcing folder, which holds this product's folder and
                // the uploaded zip, then shows the submitted page.
                AppUtils.deleteRecursive(new File(getContext().getFilesDir(), "CrowdSourcing"));
                progressDialog.dismiss();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, SubmittedFragment.newInstance()).addToBackStack(null).commit();
            }
        });
    }

    /**
     * Each stage runs inside the previous stage's callback: Cognito user details, the default
     * IdentityManager, the identity id, the sign-in check, and finally the upload. Every failure
     * path calls callback.onFailure.
     */
    private void uploadArchive(@NonNull DNAServerManager.ResultCallback callback) {
        PreferenceManager preferenceManager = PreferenceManager.getInstance(getContext());
        File file = new File(getContext().getFilesDir(), localFolder + ".zip");
        CognitoAuthHelper.getUserDetails2(new GetDetailsHandler() {
            @Override
            public void onSuccess(CognitoUserDetails cognitoUserDetails) {
                IdentityManager identityManager = IdentityManager.getDefaultIdentityManager();
                if (identityManager == null) {
                    callback.onFailure(new Exception("crowdsourcing identityManager null"));
                    return;
                }

                // The identity id names the user's folder in the upload key and is saved in
                // preferences.
                identityManager.getUserID(new IdentityHandler() {
                    @Override
                    public void onIdentityId(String s) {
                        Log.i(TAG, "is user login : " + IdentityManager.getDefaultIdentityManager().isUserSignedIn());
                        Log.i(TAG, "onIdentityId : " + s);
                        // An identity id alone is not enough; the upload continues only for a
                        // signed-in user.
                        if (!IdentityManager.getDefaultIdentityManager().isUserSignedIn()) {
                            callback.onFailure(new Exception("isUserSignedIn false"));
                            return;
                        }
                        preferenceManager.setIdentityId(s);
                        AWSCredentialsProvider credentialsProvider = identityManager.getCredentialsProvider();
                        AmazonS3Client s3Client = new AmazonS3Client(credentialsProvider, DNAServerManager.awsRegion);
                        // Key is users/<identity id>/<productName>.zip, so a second upload with
                        // the same product name writes to the same key.
                        String fileName = "users/" + s + "/" + categoryViewModel.productName + ".zip";

                        PutObjectRequest putObjectRequest = new PutObjectRequest("prod-example-crowdsourcing-db", fileName, file);
                        ObjectMetadata objectMetadata = new ObjectMetadata();
                        objectMetadata.setContentType("application/zip");
                        // product db version
                        objectMetadata.setHeader("x-amz-meta-productDBVersion", PreferenceManager.getInstance().getPhoneProductDBVersion());
                        Log.i(TAG, "file.length() : " + file.length());
                        // The length is taken from the zip on disk, so the request declares its
                        // full size up front.
                        objectMetadata.setContentLength(file.length());

                        putObjectRequest.setMetadata(objectMetadata);
                        putObjectRequest.setGeneralProgressListener(new ProgressListener() {
                            @Override
                            public void progressChanged(ProgressEvent progressEvent) {
                                Log.i(TAG, "Bytes transferred : " + progressEvent.getBytesTransferred());
                            }
                        });

                        // putObject is a blocking network call, and Android rejects network calls
                        // on the main thread, so it runs on a new thread; both callbacks are then
                        // invoked from that thread.
                        Runnable runnable = () -> {
                            try {
                                try {
                                    PutObjectResult putObjectResult = s3Client.putObject(putObjectRequest);

                                    // A null result counts as a failure even though no exception
                                    // was thrown.
                                    if (putObjectResult == null) {
                                        callback.onFailure(new Exception("putObjectResult crowdsourcing null"));
                                        return;
                                    }
                                } catch (Exception ex) {
                                    handleUploadError(getContext(), ex);

                                    callback.onFailure(ex);

                                    return;
                                }

                                // Reached only when putObject returned a result. The outer catch
                                // also receives anything thrown from onSuccess and passes it to
                                // handleUploadError and onFailure.
                                callback.onSuccess("success");
                            } catch (Exception exception) {
                                handleUploadError(getContext(), exception);

                                callback.onFailure(exception);
                            }
                        };
                        Thread audioThread = new Thread(runnable);
                        audioThread.start();
                    }

                    @Override
                    public void handleError(Exception e) {
                        callback.onFailure(e);
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                callback.onFailure(e);
            }
        });

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cs_consent, container, false);
    }

    /**
     * Runs again on each return to this page. It clears the ingredients text, sets
     * SubmittedFragment as the next step, shows progress step 5 for food and 3 for other types,
     * and dismisses any dialog left from an earlier submit.
     */
    @Override
    public void onResume() {
        super.onResume();

        categoryViewModel.ingredientsText = "";
        categoryViewModel.currentStepFragment = SubmittedFragment.newInstance();

        CSActivity.setTitleText(getString(R.string.cs_consent));
        CSActivity.setButtonsVisibility(false, true);
        if (categoryViewModel.productDataType == ProductProfile.ProductDataType.DATATYPE_FOOD) {
            CSActivity.setProgress(Integer.valueOf(5));
        } else {
            CSActivity.setProgress(Integer.valueOf(3));
        }
        if(progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Ignores taps within one second of the last accepted tap. For example, a tap at 5000 ms
        // is accepted, one at 5600 ms is ignored, and one at 6100 ms is accepted; ignored taps do
        // not move mLastClickTime.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.btnNo:
                submitConsent(0);
                break;

            case R.id.btnYes:
                submitConsent(1);
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Uses the activity-scoped model shared with the earlier steps. localFolder is derived
        // from its product name, and both submitConsent and uploadArchive depend on it.
        categoryViewModel = new ViewModelProvider(getActivity()).get(SubmissionViewModel.class);
        localFolder = "/CrowdSourcing/" + categoryViewModel.productName;

        bindButtons();
    }
}
