/*
 * Drives an outgoing call: onCreate reads the target and call type from its arguments, builds the
 * local user, and either opens the permissions screen (request 2003) or starts preparing.
 * Preparing arms a 10-second timeout, shows a progress dialog that cannot be cancelled, and sends
 * a call-user API request. On success, that request's callback starts the login service, whose
 * reply is handled in onActivityResult. Once login succeeds, startCall creates and registers the
 * session, opens the call screen and removes the owner's call fragment through finishCall. The
 * boolean fields are state shared by these callbacks, and every failure or timeout ends in
 * showCallFailure, which logs out and shows an alert.
 */
package h.a.a.m.call;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.quickblox.sample.videochat.java.activities.CallActivity;
import com.quickblox.sample.videochat.java.activities.PermissionsActivity;
import com.quickblox.sample.videochat.java.services.LoginService;
import com.quickblox.users.model.QBUser;

import androidx.fragment.app.FragmentManager;

import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.db.User;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.chat.ui2.ChatScrollFragment;
import app.chat.ui2.OwnerHolder;
import app.util.AppUtils;
import app.util3.UserUtils;

import app.auth.SessionManager;
import app.auth.n_2;
import app.connection.ChatService;
import app.util.db.UsersDbManager;
import app.voip.ui.SharedPrefsHelper;
import app.voip.ui.VoipSessionListener;
import app.voip.ui.f_2;
import app.call.webrtc.d0;
import app.call.webrtc.h0;
import app.call.webrtc.n0;
import app.call.webrtc.o0;

import java.util.ArrayList;

public class CallFragment extends Fragment {
  public static final String TAG = "voip." + CallFragment.class.getSimpleName();

  /**
   * Read from the "targetLogin" argument; it is sent to the call-user API and saved as the
   * callee's login in startCall.
   */
  public String targetLogin;
  /**
   * Zero until startCall stores it; onActivityResult passes this stored value back to startCall to
   * resume a pending call after login.
   */
  public int targetQbId;
  /**
   * Null when no cached profile exists; otherwise the stored user, or one built from the profile
   * nickname and saved password, whose id the login reply may fill in.
   */
  public QBUser currentUser;
  public f_2 permissionsChecker;
  public boolean isVideoCall;
  public CallFragment.Listener listener;
  public int avatar;
  public String avatarUrl;

  /**
   * True only from startLoginService until the login reply; startCall refuses to proceed while it
   * is set.
   */
  public boolean signingIn = false;
  /**
   * Set by startCall even when it cannot proceed yet, so a successful login reply resumes the
   * call; finishCall and showCallFailure clear it.
   */
  public boolean pendingCall = false;
  /**
   * Terminal flag set by finishCall and showCallFailure; after it is set, startCall returns early
   * and checkTimeout does nothing.
   */
  public boolean doneCalling = false;
  public ProgressDialog progressDialog;
  /**
   * Holds the pending timeout task; startCall clears it so that a started call is not reported as
   * timed out.
   */
  public Handler handler;

  public boolean isLoginSuccess = false;
  /**
   * Set by checkTimeout just before showCallFailure, which records it in its log string and then
   * resets it to false.
   */
  public boolean timedOut = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Log.d(TAG, "onCreate");

    e.e.e.a.a.c_2.a().b();

    permissionsChecker = new f_2(getContext());

    // The arguments are mandatory: without them the fragment throws before any state is built.
    Bundle arguments = getArguments();
    if (arguments != null) {
      targetLogin = arguments.getString("targetLogin");
      isVideoCall = arguments.getBoolean("isVideo", false);
      avatar = arguments.getInt("avatar", 0);
      avatarUrl = arguments.getString("avatar_url", "");
    } else {
      throw new IllegalArgumentException("You have to provide call type and target.");
    }

    Log.d(TAG, "prepare user");

    SharedPrefsHelper userHolder = SharedPrefsHelper.getInstance();
    User user = UserUtils.loadCachedProfile();
    final Credentials credentials = CredentialsManager.getInstance().getCredentials();
    if (user != null) {
      if (userHolder.hasQbUser()) {
        currentUser = userHolder.getQbUser();
      } else {
        final String login = user.getNickname();
        currentUser = new QBUser(login, credentials.password);
        currentUser.setFullName(login);
      }
    }

    // For video calls the whole permission array goes to the checker; when a() returns true, the
    // permissions screen opens for all of it and preparation waits for request 2003.
    if (isVideoCall && permissionsChecker.a(e.e.e.a.a.j.a.a)) {
      startPermissionsActivityForResult(false, e.e.e.a.a.j.a.a, 2003);
      return;
    }

    // Otherwise only the second array entry is checked; a true result opens the same screen in
    // audio-only mode, and a false one starts preparing at once.
    if (permissionsChecker.a(new String[]{e.e.e.a.a.j.a.a[1]})) {
      startPermissionsActivityForResult(true, e.e.e.a.a.j.a.a, 2003);
    } else {
      startPreparingCall();
    }
  }

  private void startPermissionsActivityForResult(boolean checkOnlyAudio, String permissions[], int code) {
    Intent intent = PermissionsActivity
              .B0(getContext(), checkOnlyAudio, permissions);
      startActivityForResult(intent, code);
  }

  /**
   * Handles two replies: the permissions screen (request 2003), which starts preparing on
   * RESULT_OK and otherwise only shows a warning, and the login reply, identified by result code
   * 2002.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log.d(TAG, "onActivityResult...");
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == 2003) {
      Log.d(TAG, "onActivityResult: permissions");
      // Result after permissions activity
      if (resultCode == Activity.RESULT_OK) {
        startPreparingCall();
      } else {
        AppUtils.showAlert(getContext(), R.string.warning, R.string.missing_call_permissions_message);
      }
    } else if (resultCode == 2002) {
    // Login service result
      signingIn = false;
      // A missing login_result extra counts as a failed login.
      isLoginSuccess = data.getBooleanExtra("login_result", false);
      String login_error = data.getStringExtra("login_error_message");

      Log.d(TAG, "onActivityResult: login: isSuccess: " + isLoginSuccess + ", error: " + login_error);

      int qbid = data.getIntExtra("qbid", 0);
      // A positive qbid means an id is known: the stored user is preferred when one exists,
      // otherwise the id is copied onto the locally built user.
      if (qbid > 0) {
        if (SharedPrefsHelper.getInstance().hasQbUser()) {
          currentUser = SharedPrefsHelper.getInstance().getQbUser();
        } else if (currentUser != null) {
          currentUser.setId(qbid);
        }
      }
      // The call continues here only if startCall was requested earlier; a failed login goes to
      // showCallFailure, which also logs out.
      if (isLoginSuccess) {
        if (pendingCall) {
          startCall(targetQbId);
        }
      } else {
        showCallFailure(null);
      }
    }
  }

  /**
   * Stores the target id first so that a later login reply can retry with it; an id of zero or
   * below stops here, before pendingCall is set.
   */
  public void startCall(int targetQbId) {
    Log.d(TAG, "callUser");

    this.targetQbId = targetQbId;

    if (targetQbId <= 0) {
      return;
    }

    Log.d(TAG, "Starting Call");

    pendingCall = true;

    // Each of these conditions defers or abandons the call; for example, while signingIn is true
    // the method returns, and the login reply calls it again.
    if (!isLoginSuccess || signingIn || doneCalling) {
      Log.d(TAG, "stop calling: isLoginSuccess: " + isLoginSuccess + ", signingIn: " + signingIn
            + ", doneCalling: " + doneCalling);
      return;
    }

    UsersDbManager usersDbManager = UsersDbManager.getInstance(getContext());
    QBUser user = new QBUser();
    user.setLogin(targetLogin);
    user.setFullName(targetLogin);
    user.setId(this.targetQbId);
    usersDbManager.saveUser(user);

    SessionManager sessionManager = SessionManager.getInstance();
    n_2 sessionParams = sessionManager.sessionData;
    if (sessionParams != null) {
      Log.d(TAG, "userId: " + sessionParams.d);
      Log.d(TAG, "userLogin: " + sessionParams.e);
      Log.d(TAG, "soacialProvider: " + sessionParams.a);
      Log.d(TAG, "token: " + (sessionParams.b != null ? "<hidden>" : "null"));
    } else {
      Log.d(TAG, "Session params is null");
    }

    Log.d(TAG, "hide progress dialog");
    if (progressDialog != null) {
      // An IllegalArgumentException from dismiss is ignored so that the call still proceeds.
      try {
        progressDialog.dismiss();
      } catch (IllegalArgumentException ignored) {
      }
    }

    if (handler != null) {
      // Removing every callback and message cancels the 10-second CallTimeoutTask, so checkTimeout
      // cannot fail a call that has already started.
      handler.removeCallbacksAndMessages(null);
    }

    ArrayList<Integer> opponentsList = new ArrayList<>();
    opponentsList.add(this.targetQbId);

    d0 callService = d0.k(getActivity().getApplicationContext());

    o0 conferenceType = isVideoCall ? o0.QB_CONFERENCE_TYPE_VIDEO
          : o0.QB_CONFERENCE_TYPE_AUDIO;

    // Creates the outgoing session with the target as the only opponent
    d0.l.log("", "Call createNewSessionWithOpponents" + opponentsList.toString() + "conference type="
          + conferenceType);
    if (opponentsList.size() <= 0) {
      throw new IllegalStateException("Wrong opponent count");
    }
    // The session is built from the current user's id, the one-element opponent list and the
    // conference type, then registered with the service and the session listener before the call
    // screen is launched.
    n0 sessionDescription = new n0(AppUtils.getCurrentUserId(), opponentsList, conferenceType);
    h0 session = new h0(callService, sessionDescription, callService.m, callService.d, callService.p);
    callService.o.put(session.t.o, session);
    VoipSessionListener.getInstance(getContext()).setCurrentSession(session);

    CallActivity.J0(getContext(), false, avatar, avatarUrl);

    // After the call screen is launched, finishCall marks the attempt done and removes the owner's
    // call fragment.
    finishCall();
  }

  /**
   * Run by CallTimeoutTask 10 seconds after preparation starts; it fails the attempt only if
   * neither startCall nor an earlier failure has already finished it.
   */
  void checkTimeout() {
    Log.d(TAG, "checkTimeout");
    if (!doneCalling) {
      timedOut = true;
      showCallFailure(null);
    }
  }

  /**
   * Ends the attempt and removes the owner's call fragment. The listener is cast to OwnerHolder,
   * and removal happens only while the owner still has a context. Errors during the transaction
   * are logged, and the owner's reference is then cleared.
   */
  public final void finishCall() {
    Log.d(TAG, "done()");
    doneCalling = true;
    pendingCall = false;
    if (listener != null) {
      ChatScrollFragment owner = ((OwnerHolder) listener).owner;
      if (owner.getContext() != null) {
        owner.getParentFragmentManager();
        try {
          // Removes the owner's call fragment
          FragmentManager fragmentManager = owner.getParentFragmentManager();
          Fragment fragment = owner.callFragment;
          fragmentManager.beginTransaction().remove(fragment).commit();
        } catch (Throwable error) {
          AppUtils.logException(error);
        }
        owner.callFragment = null;
      }
    }
  }

  /**
   * Without a context nothing happens and signingIn stays false.
   */
  void startLoginService(QBUser qbUser) {
    Log.d(TAG, "start login service: " + qbUser);

    Context context = getContext();
    if (context != null) {
      signingIn = true;
      Intent tempIntent = new Intent(getContext(), LoginService.class);
      // The pending result carries request code 2002 and is handed to the service for its reply.
      PendingIntent pendingIntent = getActivity().createPendingResult(2002, tempIntent, 0);
      LoginService.e(getContext(), qbUser.getLogin(), qbUser.getPassword(), pendingIntent, false);
    }
  }

  /**
   * Logs a snapshot of the call state as an exception that is not thrown and marks the attempt
   * done. While the fragment is attached, it also dismisses the progress dialog, asks the login
   * service to log out, and shows an alert whose button calls finishCall.
   */
  @SuppressWarnings("All")
  public final void showCallFailure(String errorMessage) {
    Log.d(TAG, "logout and show alert: " + errorMessage);

    StringBuffer buffer = new StringBuffer("PrepareCallParams{");
    buffer.append("targetQbId=");
    buffer.append(targetQbId);
    buffer.append(", targetLogin='");
    buffer.append(targetLogin).append('\'');
    buffer.append(", currentUserQbId=");
    buffer.append(currentUser != null ? currentUser.getId() : "null");
    buffer.append(", currentUserLogin='");
    buffer.append(currentUser != null ? currentUser.getLogin() : "null").append('\'');
    buffer.append(", timeOut=");
    buffer.append(timedOut);
    buffer.append(", isVideoCall=");
    buffer.append(isVideoCall);
    buffer.append(", signingIn=");
    buffer.append(signingIn);
    buffer.append(", pendingCall=");
    buffer.append(pendingCall);
    buffer.append(", doneCalling=");
    buffer.append(doneCalling);
    buffer.append(", isLoginSuccess=");
    buffer.append(isLoginSuccess);
    buffer.append(", isValidActiveSession=");
    buffer.append(SessionManager.getInstance() != null ? SessionManager.getInstance().hasActiveSession() : "null");
    buffer.append(", isLoggedInBasedOnSessionParams=");
    buffer.append(SessionManager.getInstance() != null ? SessionManager.getInstance().sessionData != null : "null");
    buffer.append(", ChatService.isLoggedIn=");
    buffer.append(ChatService.getInstance() != null ? ChatService.getInstance().isLoggedIn() : "null");
    buffer.append('}');

    IllegalStateException state = new IllegalStateException("FAIL TO MAKE CALL: " + buffer.toString());
    AppUtils.logException(state);

    // With doneCalling set, later startCall and checkTimeout calls have no effect; timedOut is
    // reset only after it has been logged.
    doneCalling = true;
    pendingCall = false;
    timedOut = false;

    if (getContext() != null && !isDetached()) {
      Log.d(TAG, "hide progress dialog");
      if (progressDialog != null) {
        try {
          progressDialog.dismiss();
        } catch (IllegalArgumentException ignored) {
        }
      }

      // Asks the login service to log out
      Context context = getContext();
      Intent logoutIntent = new Intent(context, LoginService.class);
      logoutIntent.putExtra("command_for_service", 2);
      context.startService(logoutIntent);

      Log.d(TAG, "showConnectionFailDialog: " + errorMessage);
      if (getContext() != null) {
        String title = getString(R.string.warning);
        // A null or empty message, as passed by checkTimeout and by the non-API callback failures,
        // falls back to the generic call error text.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = getString(R.string.call_attempt_error_message);
        }

        AppUtils.showAlertDialog(getContext(), title, errorMessage, new CallDoneClickListener(this), null);
      }
    }
  }

  /**
   * The 10-second timeout is armed before the dialog and the API request, so a request that never
   * answers still ends in checkTimeout.
   */
  public final void startPreparingCall() {
    Log.d(TAG, "start preparing for call");

    handler = new Handler();
    handler.postDelayed(new CallTimeoutTask(this), 10 * 1000);

    String callingProgressText = getString(R.string.calling_progress);
    showProgressDialog(callingProgressText);

    sendCallUserNotification();
  }

  private void showProgressDialog(String message) {
    Log.d(TAG, "showProgress dialog: " + message);
    // The dialog is built once and reused; touch cannot cancel it and BackKeyListener consumes the
    // back key, so in the code shown it is dismissed only in startCall or showCallFailure.
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(getContext());
      progressDialog.setIndeterminate(true);
      progressDialog.setCancelable(false);
      progressDialog.setCanceledOnTouchOutside(false);

      DialogInterface.OnKeyListener onKeyListener = new BackKeyListener(this);
      progressDialog.setOnKeyListener(onKeyListener);
    }
    progressDialog.setMessage(message);
    progressDialog.show();
  }

  /**
   * Sends the saved user id and password with the target login; CallUserCallback carries on from
   * the reply.
   */
  private void sendCallUserNotification() {
    Log.d(TAG, "sendCallUserNotification");

    final Credentials credentials = CredentialsManager.getInstance().getCredentials();
    AppUtils.getApiService().callUser(credentials.userId, credentials.password, targetLogin)
          .enqueue(new CallUserCallback(this));
  }

  /**
   * Has no members; finishCall casts the assigned listener to OwnerHolder.
   */
  public interface Listener {
  }
}
