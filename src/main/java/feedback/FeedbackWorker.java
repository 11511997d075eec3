/*
 * Runs one of several unrelated jobs chosen by taskKind, casting firstArg and secondArg to what
 * that job needs. Kind 0 creates the feedback log directory under the app files dir and stores it
 * in LogPathHolder. Kind 1 asks a REST endpoint whether FAQ data exists and posts the Boolean
 * answer to a Handler as message 1011. Kind 2 finds the log file for the current time, uploads it
 * and deletes it. Kinds 3 and 4 resume a continuation undispatched, with the argument roles
 * swapped. Kind 6 resumes with a failure, and any other kind reloads the OUID.
 */
package feedback;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import feedbackconfig.UrlConstants;

import feedbacklog.LogFiles;
import feedbacklog.LogPathHolder;
import feedbacklog.LogUploader;

import identity.IdHelper;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.android.HandlerContext;

import logging.AppLogger;

import eventlog.NetHeaderUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeedbackWorker implements Runnable {

  public final int taskKind;
  public final Object firstArg;
  public Object secondArg;

  public FeedbackWorker(int taskKind, Object firstArg, Object secondArg) {
    this.taskKind = taskKind;
    this.firstArg = firstArg;
    this.secondArg = secondArg;
  }

  /**
   * Takes the same values in reverse order, so callers can pass either order; both constructors
   * fill the same fields.
   */
  public FeedbackWorker(Object secondArg, Object firstArg, int taskKind) {
    this.taskKind = taskKind;
    this.secondArg = secondArg;
    this.firstArg = firstArg;
  }

  @Override // java.lang.Runnable
  public final void run() {
    int kind = this.taskKind;
    String text = null;
    if (kind == 0) {
      Context context = FeedbackHelper.appContext;
      AppLogger.debug("FeedbackHelper", "set LogPath");
      File file =
          new File(((Context) this.secondArg).getFilesDir(), Environment.DIRECTORY_DOCUMENTS);
      if (!file.exists()) {
        file.mkdirs();
      }
      Object helper = this.firstArg;
      LogPathHolder pathHolder = LogPathHolder.instance;
      String logDir = file.getPath() + "/Oplus/Feedback/FbLog/" + ((FeedbackHelper) helper).logPath;
      // Locks the shared holder because kind 2 reads logDir under the same lock.
      synchronized (pathHolder) {
        if (!TextUtils.isEmpty(logDir)) {
          // Adds a trailing slash when it is missing, so ".../FbLog/abc" is stored as
          // ".../FbLog/abc/".
          if (logDir.endsWith("/")) {
            pathHolder.logDir = logDir;
          } else {
            pathHolder.logDir = logDir.concat("/");
          }
        }
      }
    } else if (kind == 1) {
      Context sourceContext = (Context) this.secondArg;
      if (sourceContext != null) {
        Context applicationContext = sourceContext.getApplicationContext();
        AppLogger.debug("FeedbackActivity",
            "request data=" + UrlConstants.restUrl.concat("/feedback-app/faqcateType/checkFaqCateAndHotFaq"));
        String url = UrlConstants.restUrl.concat("/feedback-app/faqcateType/checkFaqCateAndHotFaq");
        HttpsURLConnection httpsURLConnection = null;
        try {
          // Any failure here, including a failed cast for a non-HTTPS URL, is caught below and
          // leaves text null.
          httpsURLConnection = (HttpsURLConnection) new URL(url).openConnection();
          httpsURLConnection.setConnectTimeout(30000);
          httpsURLConnection.setReadTimeout(30000);
          httpsURLConnection.setDoOutput(true);
          httpsURLConnection.addRequestProperty("Content-type", "application/json");
          HashMap headers = NetHeaderUtils.buildHeaderMap(applicationContext);
          // A non-empty FB-SLANGUAGE value overwrites FB-LANGUAGE before the headers are copied.
          if (headers.containsKey("FB-SLANGUAGE")) {
            String language = (String) headers.get("FB-SLANGUAGE");
            if (!TextUtils.isEmpty(language)) {
              headers.put("FB-LANGUAGE", language);
              AppLogger.debug("feedbackf.feedbackc", "replace language -> " + language);
            }
          }
          // every entry except FB-IP becomes a request header
          for (String key : (Set<String>) headers.keySet()) {
            if (!key.equalsIgnoreCase("FB-IP")) {
              httpsURLConnection.addRequestProperty(key, (String) headers.get(key));
            }
          }
          LogUploader.printHeaders(headers);
          httpsURLConnection.connect();
          // Reads the whole response body as UTF-8; if it fails, text stays null and hasData stays
          // FALSE.
          text = new String(httpsURLConnection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
          AppLogger.error("feedbackf.feedbackc", "SendAndWaitResponse IOException:" + e);
        } finally {
          // Disconnects in finally, so the connection is released on both success and error.
          if (httpsURLConnection != null) {
            httpsURLConnection.disconnect();
          }
        }
        AppLogger.debug("FeedbackActivity", "result=" + text);
        Boolean hasData = text == null ? Boolean.FALSE : Boolean.FALSE;
        if (text != null) {
          try {
            // Takes the boolean "data" field of the response; a missing field or bad JSON logs the
            // error and keeps FALSE.
            hasData = Boolean.valueOf(new JSONObject(text).getBoolean("data"));
          } catch (JSONException jsonError) {
            AppLogger.error("JsonParser", "exceptionInfo：" + jsonError);
          }
        }
        Message message = Message.obtain();
        message.what = 1011;
        message.obj = hasData;
        // firstArg is the Handler for this kind; if it is null, the result is dropped without
        // sending.
        Handler handler = (Handler) this.firstArg;
        if (handler != null) {
          handler.sendMessage(message);
        }
      }
    } else if (kind == 2) {
      try {
        long currentTimeMillis = System.currentTimeMillis();
        LogPathHolder logPathHolder = LogPathHolder.instance;
        synchronized (logPathHolder) {
          // A null logDir, meaning kind 0 has not run yet, is treated as an empty path, so nothing
          // is uploaded.
          if (logPathHolder.logDir != null) {
            text = LogFiles.findLogFile(logPathHolder.logDir, currentTimeMillis);
          } else {
            text = "";
          }
        }
        if (TextUtils.isEmpty(text)) {
          AppLogger.debug("feedbackd.feedbackh", "file is not exists");
        } else {
          File logFile = new File(text);
          // Size is in kilobytes, so 2048 bytes gives 2.0; a missing file has length 0 and fails
          // either check.
          float length = ((float) logFile.length()) / 1024.0f;
          if (!logFile.exists() || length == 0.0f) {
            AppLogger.debug("feedbackd.feedbackh", "file is not exists or file hasn't content!");
          } else {
            AppLogger.debug("feedbackd.feedbackh", "file upload size is " + length);
            byte[] response = ((LogUploader) this.firstArg).upload(text, (String) this.secondArg);
            // The file is deleted after the upload call, whatever the response is.
            logFile.delete();
            if (response == null) {
              AppLogger.debug("feedbackd.feedbackh", "buf after return  = null");
            } else {
              AppLogger.debug("feedbackd.feedbackh",
                  "upload log return json = " + new String(response, "UTF-8"));
            }
          }
        }
      } catch (Exception e) {
        // Every error in the upload path is logged and swallowed, so the run ends quietly.
        AppLogger.error("feedbackd.feedbackh", "startUpload Exception");
      }
    } else if (kind == 3) {
      // For kind 3, secondArg is the dispatcher and firstArg the continuation; kind 4 uses them
      // the other way around.
      CoroutineDispatcher item = (CoroutineDispatcher) this.secondArg;
      ((CancellableContinuationImpl) this.firstArg).resumeUndispatched(item, Unit.INSTANCE);
    } else if (kind != 4) {
      if (kind != 6) {
        // Sets the request code before loadIds runs, then drops OUID from idCache once the load
        // returns.
        NetHeaderUtils.setRequestCode("2050");
        ArrayList arrayList = new ArrayList();
        arrayList.add("OUID");
        IdHelper idHelper = (IdHelper) this.firstArg;
        idHelper.loadIds((Context) this.secondArg, arrayList, true);
        idHelper.idCache.remove("OUID");
      } else {
        // Resumes the intercepted continuation with a failure result that wraps the exception in
        // firstArg.
        IntrinsicsKt.intercepted((Continuation) this.secondArg).resumeWith(ResultKt.createFailure((Exception) this.firstArg));
      }
    } else {
      HandlerContext element = (HandlerContext) this.firstArg;
      ((CancellableContinuationImpl) this.secondArg).resumeUndispatched(element, Unit.INSTANCE);
    }
  }
}
