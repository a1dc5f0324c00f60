/*
 * Drives the account screen. It picks one of two layouts by band pairing, then wires rows that
 * open other activities, a support email, a privacy and terms line with two in-text links, and a
 * logout button. onCreateView caches rootView, and onViewCreated then calls loadVersionInfo,
 * initViews and setClickListeners in that order, because the listeners need the views initViews
 * looks up. onResume reloads the profile photo and the update banner each time the screen shows.
 * Logout runs from LogoutClickListener through LogoutTask and LogoutCallback back into logout
 * here.
 */
package com.obdalix.android.features.more;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.obdalix.android.R;
import com.obdalix.android.AppConstants;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.features.band.BandActivity;
import com.obdalix.android.features.band.BandDataUpdateDetailsActivity;
import com.obdalix.android.features.band.BandSetUpActivity;
import com.obdalix.android.features.share.ShareActivity;
import com.obdalix.android.features.social.SocialDatabaseHelper;
import com.obdalix.android.shared.base.BaseFragment;
import com.obdalix.android.shared.utils.AnalyticsManager;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.DebugLogger;

import de.hdodenhof.circleimageview.CircleImageView;

public class MoreFragment extends BaseFragment {
    /**
     * Instance log tag; LogoutCallback and the privacy-link listeners also read it.
     */
    String simpleName = MoreFragment.class.getSimpleName();
    /**
     * Fully qualified class name, unlike simpleName, which drops the package.
     */
    static final String TAG = MoreFragment.class.getName();
    private TextView versionInfoText;

    private LinearLayout editPersonalDetailsLayout;
    private LinearLayout aboutLayout;
    private LinearLayout supportLayout;
    private LinearLayout faqLayout;
    private LinearLayout ingredientsToAvoidLayout;
    private LinearLayout dnaBandLayout;
    private LinearLayout nutritionShareLayout;
    private CircleImageView profileImage;
    private Button logoutButton;
    private TextView privacyTextView;

    private ConstraintLayout updateBannerLayout;
    private TextView updateDnaBandText;
    private View connectABandBar;

    /**
     * Kept through onDestroyView, so a later onCreateView returns this same view instead of
     * inflating again.
     */
    private View rootView;
    private TextView syncButton;

    /**
     * Fills the version label once; while versionInfoText is set, later calls do nothing. Needs
     * getActivity() and getView() to be non-null, which holds when called from onViewCreated.
     */
    private void loadVersionInfo() {
        if (versionInfoText == null) {
            //Populate version info
            String versionName = "";
            // If the package lookup fails, versionName stays empty and the label shows "Version"
            // followed only by spaces.
            try {
                versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            versionInfoText = getView().findViewById(R.id.textview_version_info);
            // The second placeholder always gets an empty string, so versionName "2.1" gives
            // "Version 2.1 " with a trailing space.
            versionInfoText.setText(String.format("Version %s %s", versionName, ""));
            if (!"".equals("production")) {
                versionInfoText.setText(String.format("Version %s %s",  versionName, ""));
            }
        }
    }

    /**
     * Adapts a View.OnClickListener to a ClickableSpan so that part of a text can run ordinary
     * click code.
     */
    private static class ListenerClickableSpan extends ClickableSpan {
        private View.OnClickListener listener;

        public ListenerClickableSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            this.listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    /**
     * Looks up the views and builds the privacy line once per fragment instance, with
     * editPersonalDetailsLayout marking that this already ran. setClickListeners relies on the
     * fields set here.
     */
    private void initViews() {
        if (editPersonalDetailsLayout == null) {
            editPersonalDetailsLayout = getView().findViewById(R.id.llEditpersonaldetails);
            ingredientsToAvoidLayout = getView().findViewById(R.id.llIngredientstoavoid);
            aboutLayout = getView().findViewById(R.id.llAbout);
            faqLayout = getView().findViewById(R.id.llFAQ);
            supportLayout = getView().findViewById(R.id.llSupport);
            dnaBandLayout = getView().findViewById(R.id.llDnaBand);
            nutritionShareLayout = getView().findViewById(R.id.llNudgeShare);
            profileImage = getView().findViewById(R.id.profileImg);
            privacyTextView = getView().findViewById(R.id.privacy_textview);
            logoutButton = getView().findViewById(R.id.btn_logout);
            syncButton = getView().findViewById(R.id.syncButtonLifeStyleCommon);

            // The finished text is the first string as a privacy-policy link, the second as plain
            // text, then the third as a terms link.
            final SpannableStringBuilder sb = new SpannableStringBuilder();
            SpannableString clickableSpan1 = createClickableSpan(getString(R.string.privacy_policy_1), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DebugLogger.verbose(simpleName, "Clicked");
                    Intent loadIntent = new Intent(getContext(), PrivacyPolicyActivity.class);
                    startActivity(loadIntent);
                }
            });
            // The range 0 to length with flag 0 colors the whole link text blue.
            clickableSpan1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 0, clickableSpan1.length(), 0);
            sb.append(clickableSpan1);
            sb.append(new SpannableString(getString(R.string.privacy_policy_2)));

            SpannableString clickableSpan2 = createClickableSpan(getString(R.string.privacy_policy_3), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DebugLogger.verbose(simpleName, "Clicked");
                    Intent tncIntent = new Intent(getContext(), TncActivity.class);
                    startActivity(tncIntent);
                }
            });
            clickableSpan2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 0, clickableSpan2.length(), 0);
            sb.append(clickableSpan2);

            privacyTextView.setText(sb, TextView.BufferType.SPANNABLE);
            // Without a LinkMovementMethod the TextView would not pass taps on to the
            // ClickableSpans.
            enableLinkClicks(privacyTextView);

            connectABandBar = getView()
                    .findViewById(R.id.app_bar_connectaband);

            updateBannerLayout = getView()
                    .findViewById(R.id.app_bar_new_report);
            // Looked up inside the banner layout rather than in the whole root view.
            updateDnaBandText = updateBannerLayout
                    .findViewById(R.id.updateDnaBand);
            updateDnaBandText.setOnClickListener(view -> {
                Intent intent = new Intent(getContext(), BandDataUpdateDetailsActivity.class);
                intent.putExtra("lastActivity", 5);
                startActivity(intent);
            });

            // The connect-a-band bar is only ever hidden here, never shown, so it keeps the
            // layout's visibility unless a band is paired when this runs.
            if (PreferenceManager.getInstance().isBandPaired()) {
                connectABandBar.setVisibility(View.GONE);
            }

        }
    }

    private void openShare(View view) {
        Intent shareIntent = new Intent(getContext(), ShareActivity.class);
        startActivity(shareIntent);
    }

    /**
     * Package-private so that LogoutCallback can call it after the upload, on success or failure.
     * It makes sure the social database schema exists, then signs out the Cognito user by the
     * stored user id. Both handler branches call AppUtils.logout, so a failed server sign-out
     * still ends the session on the device.
     */
    final void logout(PreferenceManager preferencePackage) {
        SocialDatabaseHelper.getInstance(getContext()).ensureSchema();
        CognitoAuthHelper.logoutUser(preferencePackage.getUserId(), new GenericHandler() {
            @Override
            public void onSuccess() {
                AppUtils.logout(getContext());
            }

            @Override
            public void onFailure(Exception exception) {
                AppUtils.logout(getContext());
            }
        });
    }

    /**
     * The span covers the whole text. SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the start
     * joins the link, while text added at the end does not. Empty text yields a zero-length span.
     */
    private SpannableString createClickableSpan(CharSequence text, View.OnClickListener listener) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ListenerClickableSpan(listener), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Replaces the movement method only when it is not already a LinkMovementMethod and the view
     * allows link clicks; an existing LinkMovementMethod is left in place.
     */
    private void enableLinkClicks(TextView textView) {
        MovementMethod movementMethod = textView.getMovementMethod();
        if ((movementMethod == null || !(movementMethod instanceof LinkMovementMethod)) && textView.getLinksClickable()) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Stores the int under "base_fragment" in the arguments Bundle, which the framework keeps when
     * it recreates the fragment.
     */
    public static MoreFragment newInstance(int baseFragment) {
        Bundle args = new Bundle();
        args.putInt("base_fragment", baseFragment);

        MoreFragment fragment = new MoreFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Must run after initViews. Unlike initViews it has no guard, so each onViewCreated replaces
     * every listener on the cached views.
     */
    private void setClickListeners() {
        editPersonalDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(),DisplayPersonalDetails.class);
                startActivity(i);
                AnalyticsManager.sendDetailEvent(getContext(), AnalyticsManager.AnalyticsGroup.More, "S0097");
            }
        });

        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), AboutActivity.class);
                startActivity(i);
                AnalyticsManager.sendDetailEvent(getContext(), AnalyticsManager.AnalyticsGroup.More, "S0102");
            }
        });
        supportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                // AppConstants.VERSION_CODE picks the recipient, and only the branch for 2 also
                // fills EXTRA_EMAIL.
                if (AppConstants.VERSION_CODE == 2) {
                    i = new Intent(Intent.ACTION_SENDTO,
                            Uri.fromParts("mailto", "tech-support@example.com", null));
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{"tech-support@example.com"});
                } else {
                    i = new Intent(Intent.ACTION_SENDTO,
                            Uri.fromParts("mailto", "customer-care@example.com", null));
                }
                i.putExtra(Intent.EXTRA_SUBJECT, "Example App support");
                i.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    // The chooser lets the user pick a mail app. If no activity can take the
                    // intent, the catch shows a message instead of crashing.
                    startActivity(Intent.createChooser(i, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    CognitoAuthHelper.showMessage(getContext(), " Error", "No email accounts installed on your phone");
                }
                AnalyticsManager.sendDetailEvent(getContext(), AnalyticsManager.AnalyticsGroup.More, "S0103");
            }
        });

        faqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), FAQActivity.class);
                startActivity(i);
                AnalyticsManager.sendDetailEvent(getContext(), AnalyticsManager.AnalyticsGroup.More, "S0105");
            }
        });

        ingredientsToAvoidLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(),IngredientsToAvoidActivity.class);
                startActivity(i);
                AnalyticsManager.sendDetailEvent(getContext(), AnalyticsManager.AnalyticsGroup.More, "S0137");
            }
        });

        dnaBandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the auto-connect-without-dialog preference before the band screen opens.
                // One analytics event is sent before startActivity and another after it.
                PreferenceManager.getInstance().setNewFlowAutoConnectwithoutDialog(false);
                BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
                AnalyticsManager.sendDetailEvent(getContext(), AnalyticsManager.AnalyticsGroup.More, "S0134");
                Intent i = new Intent(getContext(), BandActivity.class);
                Bundle bundle = new Bundle();
                i.putExtras(bundle);
                startActivity(i);
                AnalyticsManager.sendDetailEvent(getContext(), AnalyticsManager.AnalyticsGroup.More, "S0133");
            }
        });

        // The share row is hidden unless the owner user has a nutrition report, and a hidden row
        // gets no listener.
        if (!CognitoAuthHelper.getOwnerUser().isNutritionReport()) {
            nutritionShareLayout.setVisibility(View.GONE);
        } else {
            nutritionShareLayout.setOnClickListener(this::openShare);
        }

        logoutButton.setOnClickListener(new LogoutClickListener(this));

        syncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getContext(), BandSetUpActivity.class);
                startActivity(in);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is chosen only on the first call: activity_more when a band is paired,
        // otherwise activity_more_nodnaband. While rootView is held, later pairing changes do not
        // switch it.
        if (rootView == null) {
            if (PreferenceManager.getInstance().isBandPaired()) {
                rootView = inflater.inflate(R.layout.activity_more, container, false);

            } else {
                rootView = inflater.inflate(R.layout.activity_more_nodnaband, container, false);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The callback may arrive after the fragment is detached, so each branch checks or guards
        // getActivity() and posts its view changes to the UI thread.
        DNAServerManager.loadUserPhoto(getContext(), CognitoAuthHelper.getOwnerUser().pictureId, new DNAServerManager.UserPhotoCallback() {
            @Override
            public void onPhotoReady(final Bitmap photo, final String id) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Converts 2 dp to pixels using the screen density; for example, density
                        // 3.0 gives 6 px.
                        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                                activity.getResources().getDisplayMetrics());
                        profileImage.setBorderWidth(px);
                        profileImage.setImageBitmap(photo);
                    }
                });
            }

            @Override
            public void onPhotoFailed() {
                // If the fragment is detached, getActivity() returns null, and the resulting
                // exception is swallowed, so the failure path then does nothing.
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clears the border that a previous onPhotoReady may have set before
                            // showing the fallback image.
                            profileImage.setBorderWidth(0);
                            profileImage.setImageResource(2131231593);
                        }
                    });
                } catch (Exception ignored) {

                }

            }
        });
        // updateBannerLayout is set by initViews, which runs in onViewCreated before onResume.
        // Without a paired band the banner is left as it is.
        if (PreferenceManager.getInstance()
                .isBandPaired()) {
            if (PreferenceManager.getInstance()
                    .isUpdateBannerRequired()) {
                updateBannerLayout.setVisibility(View.VISIBLE);

            } else {
                updateBannerLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadVersionInfo();
        initViews();
        setClickListeners();
    }
}
