/*
 * Buffers log records in memory and sends them in batches to a remote log API through RxJava
 * pipelines, falling back to SharedPreferences storage. On create, stored records are sent again
 * and a remote config request decides whether uploads are enabled and what the minimum level is;
 * log() rejects records until that answer arrives. Each added record may start a release when the
 * buffer size reaches a multiple of 200 or a minute has passed, and mIsUploading stops a new
 * release from starting while one is flagged as running. LogCallbackDispatcher and
 * LogDelayedAction call the static hooks to update state: on completion the sent records are
 * removed from the front of the buffer, and on failure the buffer is written to storage once it
 * holds 500 records.
 */
package com.pelvivio.logger.log;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.pelvivio.aps.meetmobile.data.source.favorite.FavorTeamFunction;
import com.pelvivio.logger.config.Config;
import com.pelvivio.logger.config.LogConfig;
import com.pelvivio.logger.config.LogOption;
import com.pelvivio.logger.format.LogMessage;
import com.pelvivio.logger.network.ActiveLogApi;
import com.pelvivio.logger.network.ActiveLogApiException;
import com.pelvivio.logger.network.data.ConfigResult;
import com.pelvivio.logger.network.data.LogInfo;
import com.pelvivio.logger.network.data.Response;
import com.pelvivio.logger.util.NetworkUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Upload log to API server
 */
@SuppressWarnings({"WeakerAccess", "SameParameterValue"})
public class NetworkLogger extends BaseLogger {

    private static final String TAG = "ActiveLog:NetworkLogger";

    private static final String KEY_PREFERENCE_NETWORK_LOGGER = "network_logger";
    private static final String KEY_NETWORK_LOGS = "network_logs";

    // Only this config error code becomes an Rx error and so triggers the retry in
    // checkUploadEnable; other config failures pass through as responses.
    private static final int ERROR_CODE_CONFIG_RETRY = 1005;

    // retry(2) resubscribes at most twice, so each request is tried up to three times.
    private static int RETRY_COUNT = 2;
    // isCacheEnough fires when the buffer size is a multiple of this value, for example at 200 or
    // 400 but not at 201.
    private static int CACHE_SIZE = 200;
    // Batch size for buffer(): 1200 queued records become uploads of 500, 500 and 200, which
    // concatMap sends one after another.
    private static int UPLOAD_MAX = 500;
    // Buffer size at which a failed upload writes the buffer to storage.
    private static int CACHE_MAX = 500;
    private static long ONE_MINUTE = 60000L;

    private ActiveLogApi mApi;

    // Zero means unset; getLogTime fills it lazily, and the completion of a release resets it.
    private long mLogTime;
    private List<LogInfo.Log> mLogBuffer;
    private SharedPreferences mSharedPreferences;
    // Null until the remote config answer arrives, and log() rejects every record while it is
    // null.
    private Boolean mIsEnabledUpload;
    private String mLogLevel;
    // True from the subscription of a release until its completion or error; checkRelease starts
    // nothing while it is set.
    private boolean mIsUploading;
    // Stops checkUploadEnable from sending a second config request while one is pending.
    private boolean mIsRemoteChecking;

    public NetworkLogger(String apiUrl) {
        this(NetworkUtil.createActiveLogApi(apiUrl));
    }

    public NetworkLogger(ActiveLogApi logApi) {
        mApi = logApi;
        mLogBuffer = new ArrayList<>();
    }

    @Override
    public void onCreate(LogConfig config) {
        // The preferences must be set before uploadFileLogs, which reads stored records through
        // them.
        super.onCreate(config);
        mSharedPreferences = config.getSharedPreferences(KEY_PREFERENCE_NETWORK_LOGGER);
        uploadFileLogs();
        // Runs asynchronously, so mIsEnabledUpload stays null until the answer arrives.
        checkUploadEnable(config.getDeviceId(), config.getAppName());
    }

    private void clearFileLogs() {
        mSharedPreferences.edit().putString(KEY_NETWORK_LOGS, "").apply();
    }

    private void clearMemoryLogs(int from) {
        // Drops the first from records, which are the ones the finished upload sent, and keeps any
        // added since; for example size 250 and from 200 keep the last 50. A count larger than the
        // buffer leaves it unchanged.
        int size = mLogBuffer.size();
        if (size >= from && from >= 0) {
            mLogBuffer = new ArrayList<>(mLogBuffer.subList(from, size));
        }
    }

    private <T> Single<Response<T>> filterConfigError(Response<T> response) {
        return filterError(response, ERROR_CODE_CONFIG_RETRY);
    }

    private <T> Single<Response<T>> filterError(Response<T> response) {
        // The null array means no code list, so any failure response becomes an error.
        return filterError(response, null);
    }

    private <T> Single<Response<T>> filterError(Response<T> response, int... errors) {
        // A response passes through when it succeeds or, if codes are given, when its code is not
        // among them; with no codes, every failure becomes an ActiveLogApiException.
        if (response.isSuccess() || (!isEmptyErrors(errors) && !isValidCode(response.getErrorCode(), errors))) {
            return Single.just(response);
        }
        ActiveLogApiException exception = new ActiveLogApiException(response.getErrorString(), response.getErrorCode());
        return Single.error(exception);
    }

    private Observable forceReleaseLogs(List<LogInfo.Log> logs) {
        if (logs == null || logs.isEmpty()) {
            return Observable.empty();
        }

        // Iterates over a copy, so records added to the buffer during the upload are not sent in
        // this run and stay for the next release.
        return Observable.fromIterable(new ArrayList<>(logs))
                .doOnSubscribe(new LogCallbackDispatcher(this, LogCallbackDispatcher.BEFORE_LOG_UPLOADED))
                .buffer(UPLOAD_MAX)
                .map(new FavorTeamFunction(15))
                .filter(new FavorTeamFunction(11))
                .concatMap(new LogCallbackDispatcher(this, LogCallbackDispatcher.UPLOADED))
                .doOnNext(new FavorTeamFunction(12))
                .doOnError(new LogCallbackDispatcher(this, LogCallbackDispatcher.UPLOAD_COMPLETE))
                .doOnComplete(new LogCallbackDispatcher(this, LogCallbackDispatcher.BEFORE_UPLOAD_COMPLETED));

    }

    // The size is captured before subscribing, so completion removes exactly the records that were
    // sent.
    private void forceUploadLogs() {
        int size = mLogBuffer.size();
        if (size == 0) {
            return;
        }
        forceReleaseLogs(mLogBuffer).subscribe(new FavorTeamFunction(16),
                new LogCallbackDispatcher(this, 11),
                new LogDelayedAction(size, 0, this));
    }

    private long getLogTime() {
        // The first call starts the interval clock, so the first minute counts from the first
        // check.
        if (mLogTime == 0) {
            mLogTime = System.currentTimeMillis();
        }
        return mLogTime;
    }

    private boolean isCacheEnough() {
        return mLogBuffer != null
                && !mLogBuffer.isEmpty()
                && mLogBuffer.size() % CACHE_SIZE == 0;
    }

    private boolean isCanReleased() {
        return !mIsUploading && (isCacheEnough() || isIntervalEnough());
    }

    private boolean isEmptyErrors(int[] errors) {
        return errors == null || errors.length == 0;
    }

    private boolean isIntervalEnough() {
        return System.currentTimeMillis() - getLogTime() > ONE_MINUTE;
    }

    private boolean isValidCode(int errorCode, int[] errors) {
        if (isEmptyErrors(errors)) {
            return false;
        }
        for (int error : errors) {
            if (errorCode == error) {
                return true;
            }
        }
        return false;
    }

    private boolean isValidLevel(String logLevel) {
        // Both levels must be set; mLogLevel stays empty until the config sets it, so no record
        // passes before then.
        return !TextUtils.isEmpty(mLogLevel) && !TextUtils.isEmpty(logLevel)
                && Config.parseLevel(logLevel) >= Config.parseLevel(mLogLevel);
    }

    private boolean log(String logTime, String level, String message) {
        // The checks run in order (API, config answer, remote enable, level), and only a record
        // that passes all of them is buffered and returns true.
        if (mApi == null) {
            Log.e(TAG, "Active log API is null.");
            return false;
        }

        if (mIsEnabledUpload == null) {
            Log.i(TAG, "Initialization is not completed");
            return false;
        }

        if (!mIsEnabledUpload) {
            Log.i(TAG, "Can not upload log to server");
            return false;
        }

        if (!isValidLevel(level)) {
            Log.i(TAG, "Log level is not enough");
            return false;
        }

        pressLog(new LogInfo.Log(level, message, logTime));
        return true;
    }

    private Observable forceUploadLogs(LogInfo logInfo) {
        // Unlike uploadLog, this does not check the response for a disabled config, so a force
        // upload never switches uploading off.
        Single<Response> upResult = mApi.uploadLog(logInfo).retry(RETRY_COUNT);
        return upResult.flatMap(
                new LogCallbackDispatcher(this, LogCallbackDispatcher.FILTER_ERROR)).toObservable();
    }

    private void pressLog(LogInfo.Log log) {
        if (log == null || mLogBuffer == null) {
            return;
        }
        mLogBuffer.add(log);
        // Each added record may start a release.
        checkRelease();
    }

    private Observable releaseLog(List<LogInfo.Log> logs) {
        if (logs == null || logs.isEmpty()) {
            return Observable.empty();
        }

        // Uses the same batching as forceReleaseLogs but with the release hooks; completion
        // reaches finishReleaseLog through the dispatcher default.
        return Observable.fromIterable(new ArrayList<>(logs))
                .doOnSubscribe(new LogCallbackDispatcher(this, LogCallbackDispatcher.BEFORE_LOG_RELEASED))
                .buffer(UPLOAD_MAX)
                .map(new FavorTeamFunction(15))
                .filter(new FavorTeamFunction(17))
                .concatMap(new LogCallbackDispatcher(this, 13))
                .doOnNext(new FavorTeamFunction(18))
                .doOnError(new LogCallbackDispatcher(this, 14))
                .doOnComplete(new LogCallbackDispatcher(this, 15));
    }

    private void saveLogsToFile() {
        // Appends to the stored list, so repeated saves keep older unsent records.
        List<LogInfo.Log> logsFromFile = getLogsFromFile();
        logsFromFile.addAll(mLogBuffer);
        String json = new Gson().toJson(logsFromFile);
        mSharedPreferences.edit().putString(KEY_NETWORK_LOGS, json).apply();
        mLogBuffer.clear();
    }

    private void uploadFileLogs() {
        // Stored records are cleared only when the whole release completes, through kind 6.
        releaseLog(getLogsFromFile()).subscribe(new FavorTeamFunction(13),
                new FavorTeamFunction(14),
                new LogCallbackDispatcher(this, LogCallbackDispatcher.AFTER_FILE_UPLOADED));
    }

    private Observable uploadLog(LogInfo logInfo) {
        Single<Response> uploadResult = mApi.uploadLog(logInfo).retry(RETRY_COUNT);
        // Runs before error filtering, so even a failure response can switch uploading off through
        // isConfigDisabled.
        Single<Response> checkedResult = uploadResult.doOnSuccess(new LogCallbackDispatcher(this, 12));
        return checkedResult.flatMap(
                new LogCallbackDispatcher(this, LogCallbackDispatcher.FILTER_ERROR)).toObservable();
    }

    private String buildMessageText(LogMessage message) {
        if (message == null) {
            return "";
        }

        String text = message.getText();
        text = text == null ? "" : text;
        Throwable throwable = message.getThrowable();
        // For example, the text "sync" with an exception message "timeout" gives "sync,
        // error[timeout]".
        return text.concat(throwable != null ? ", error[" + throwable.getMessage() + "]" : "");
    }

    /**
     * Saves the buffered logs to file once the buffer reaches CACHE_MAX.
     */
    private void checkLogMax() {
        // Both upload error paths call this, so storage takes over when uploads keep failing.
        if (mLogBuffer.size() >= CACHE_MAX) {
            saveLogsToFile();
        }
    }

    private void checkRelease() {
        if (isCanReleased()) {
            // Captured so that completion through LogDelayedAction kind 1 removes only these
            // records.
            int size = mLogBuffer.size();
            if (size == 0) {
                return;
            }
            releaseLog(mLogBuffer).subscribe(new FavorTeamFunction(19),
                    new LogCallbackDispatcher(this, 16),
                    new LogDelayedAction(size, 1, this));
        }
    }

    private boolean checkUploadEnable(String deviceId, String appName) {
        // A known answer is returned directly; while the request is still pending, false is
        // returned.
        if (mIsEnabledUpload != null) {
            return mIsEnabledUpload;
        }

        if (mApi == null || mIsRemoteChecking) {
            return false;
        }
        Single<Response<ConfigResult>> logConfig = mApi.getLogConfig(deviceId, appName);
        // doOnSubscribe sits before retry, so each resubscription sets mIsRemoteChecking again.
        Single<Response<ConfigResult>> checkingConfig = logConfig.doOnSubscribe(
                new LogCallbackDispatcher(this, LogCallbackDispatcher.MARK_REMOTE_CHECKING));
        // Retry covers transport errors and code 1005 only; other failure responses reach
        // applyUploadConfig, which disables uploading.
        Single filteredConfig = checkingConfig.flatMap(
                new LogCallbackDispatcher(this, LogCallbackDispatcher.FILTER_CONFIG_ERROR)).retry(RETRY_COUNT);
        filteredConfig.subscribe(new ConsumerSingleObserver<>(
                new LogCallbackDispatcher(this, LogCallbackDispatcher.APPLY_LOG_UPLOAD_CONFIG),
                new LogCallbackDispatcher(this, LogCallbackDispatcher.UPLOAD_LOG_CONFIG_ERROR)));
        // The result arrives later through applyUploadConfig or onUploadConfigError.
        return false;
    }


    // ===========================================================
    // Methods from super class
    // ===========================================================

    @Override
    public void forceLog(LogMessage message, LogOption option, LogConfig config) {
        // Skips the enable and level checks that log() applies.
        LogInfo.Log log = new LogInfo.Log(message.getLevelString(), buildMessageText(message), message.getTimeString());

        if (mLogBuffer != null) {
            mLogBuffer.add(log);

            // Like checkRelease, this does not start while an upload is in flight.
            if (!mIsUploading && (isCacheEnough() || isIntervalEnough())) {
                forceUploadLogs();
            }
        }
    }

    @Override
    public boolean log(LogMessage message, LogOption option, LogConfig config) {
        return log(message.getTimeString(), message.getLevelString(), buildMessageText(message));
    }

    // ===========================================================
    // getter and setter
    // ===========================================================

    public int getBufferSize() {
        return mLogBuffer.size();
    }

    public String getLogLevel() {
        return mLogLevel;
    }

    public void setLogLevel(String mLogLevel) {
        this.mLogLevel = mLogLevel;
    }

    public List<LogInfo.Log> getLogsFromFile() {
        // An empty or missing entry gives a new empty list.
        String json = mSharedPreferences.getString(KEY_NETWORK_LOGS, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        // The token asks Gson for an ArrayList, which saveLogsToFile then appends to.
        Type type = new TypeToken<ArrayList<LogInfo.Log>>() {
        }.getType();
        return (List<LogInfo.Log>) gson.fromJson(new StringReader(json), type);
    }

    public boolean isEnabledUpload() {
        // Null, meaning no config answer yet, counts as disabled.
        return mIsEnabledUpload != null && mIsEnabledUpload;
    }

    public void setEnabledUpload(Boolean enabledUpload) {
        // Passing null puts log() back into rejecting records as not initialized.
        this.mIsEnabledUpload = enabledUpload;
    }

    @Override
    public void onDestroy() {
        // Saves unsent records before teardown; uploadFileLogs sends them on the next onCreate.
        saveLogsToFile();
        super.onDestroy();
    }

    // ===========================================================
    // Listeners, methods for/from Interfaces
    // ===========================================================

    public static void ignoreUploadResponse(Response response) {
    }

    public static void markReleaseDone(NetworkLogger logger) {
        // Restarts the one-minute interval from the moment of completion.
        logger.mLogTime = System.currentTimeMillis();
        logger.mIsUploading = false;
    }

    public static void checkLogMaxOnError(NetworkLogger logger, Throwable e) {
        logger.checkLogMax();
    }

    public static void finishReleaseLog(NetworkLogger logger) {
        logger.mLogTime = System.currentTimeMillis();
        logger.mIsUploading = false;
    }

    public static void ignoreReleaseResponse(Response response) {
    }

    public static void clearFileLogsOf(NetworkLogger logger) {
        logger.clearFileLogs();
    }

    public static void onForceReleaseError(NetworkLogger logger, Throwable e) {
        Log.e(TAG, "upload log error", e);
        // The records stay in the buffer for the next release, and the interval clock is not
        // reset.
        logger.mIsUploading = false;
    }

    public static void onForceUploadError(NetworkLogger logger, Throwable e) {
        logger.checkLogMax();
    }

    public static void markReleasing(NetworkLogger logger, Disposable disposable) {
        logger.mIsUploading = true;
    }

    public static void clearMemoryLogsOf(NetworkLogger logger, int count) {
        logger.clearMemoryLogs(count);
    }

    public static void ignoreFileUploadResponse(Response response) {
    }

    public static void logForceReleaseResult(Response response) {
        if (!response.isSuccess()) {
            Log.e(TAG, "upload log error: code=" + response.getErrorCode() + ", message=" + response.getErrorString());
        }
    }

    public static void applyUploadConfig(NetworkLogger logger, Response response) {
        // A failure response with any code other than 1005 also arrives here and disables
        // uploading.
        logger.mIsEnabledUpload = response.isSuccess();
        logger.mLogLevel = ((ConfigResult) response.getResults()).getConfig().getLogLevel();
        logger.mIsRemoteChecking = false;
    }

    public static Observable forceUploadOf(NetworkLogger logger, LogInfo info) {
        return logger.forceUploadLogs(info);
    }

    public static void clearUploadedLogs(NetworkLogger logger, int count) {
        logger.clearMemoryLogs(count);
    }

    public static Observable uploadLogOf(NetworkLogger logger, LogInfo info) {
        return logger.uploadLog(info);
    }

    public static void ignoreFileUploadError(Throwable e) {
    }

    public static boolean isValidReleaseInfo(LogInfo info) {
        return info != null;
    }

    public static void onReleaseError(NetworkLogger logger, Throwable e) {
        Log.e(TAG, "upload log error", e);
        // Clears the flag only; the failed records stay in the buffer.
        logger.mIsUploading = false;
    }

    public static void applyLogUploadResult(NetworkLogger logger, Response response) {
        // Runs on every normal upload response, so any of them can switch uploading off.
        logger.mIsEnabledUpload = !response.isConfigDisabled();
    }

    public static void markRemoteChecking(NetworkLogger logger, Disposable disposable) {
        logger.mIsRemoteChecking = true;
    }

    public static void markUploading(NetworkLogger logger, Disposable disposable) {
        logger.mIsUploading = true;
    }

    public static void logReleaseResult(Response response) {
        if (!response.isSuccess()) {
            Log.e(TAG, "upload log error: code=" + response.getErrorCode() + ", message=" + response.getErrorString());
        }
    }

    public static Single filterErrorOf(NetworkLogger logger, Response response) {
        return logger.filterError(response);
    }

    public static boolean isValidForceReleaseInfo(LogInfo info) {
        return info != null;
    }

    public static Single filterConfigErrorOf(NetworkLogger logger, Response response) {
        return logger.filterConfigError(response);
    }

    public static void onUploadConfigError(NetworkLogger logger, Throwable e) {
        // Reached once the retries are used up; mIsEnabledUpload is no longer null, so
        // checkUploadEnable returns false without asking again.
        logger.mIsEnabledUpload = Boolean.FALSE;
        Log.e(TAG, "check config error", e);
        logger.mIsRemoteChecking = false;
    }
}
