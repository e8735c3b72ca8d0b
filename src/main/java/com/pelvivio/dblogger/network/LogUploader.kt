package com.pelvivio.dblogger.network

import android.util.Log
import com.pelvivio.dblogger.data.LogLevel
import com.pelvivio.dblogger.network.data.LogInfo
import com.pelvivio.dblogger.network.data.LogUploaderConfiguration
import com.pelvivio.dblogger.network.data.UploadRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logmodel.LogEntry
import logwriter.DbLogWriter
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Classe utilitária para upload de logs para um servidor.
 * Esta classe encapsula a lógica de consulta, conversão, empacotamento e envio de logs,
 * com processamento assíncrono no escopo da aplicação.
 *
 * Uploads run on applicationScope, so callers return before any batch is sent and never see upload
 * errors.
 */
class LogUploader(
    private val logRepository: DbLogWriter,
    private val applicationScope: CoroutineScope,
    private val configuration: LogUploaderConfiguration
) {
    private val TAG = "LogUploader"

    /**
     * Realiza o upload dos logs para o servidor, respeitando os filtros informados.
     * O upload é disparado no escopo da aplicação, sem bloquear quem chamou.
     *
     * @param tags Lista de tags dos logs que serão enviados
     * @param startTime Hora inicial para filtrar os logs
     * @param endTime Hora final para filtrar os logs
     * @param onlyUploadMarkedLogs Se verdadeiro, usa apenas os logs já marcados como pendentes de upload; caso contrário, consulta os logs pelos filtros informados.
     */
    fun uploadLogs(
        tags: ArrayList<String>,
        startTime: Date,
        endTime: Date,
        onlyUploadMarkedLogs: Boolean
    ) {
        uploadLogsToServer(tags, null, startTime, endTime, onlyUploadMarkedLogs)
    }

    /**
     * Uploads logs to the remote server.
     *
     * This method prepares batches of logs matching the provided criteria and sends them
     * to the server until a batch smaller than the configured batch size is sent.
     *
     * @param tags An optional list of log tags to filter by.
     * @param levels An optional list of log levels (priorities) to filter by.
     * @param startTime An optional start date/time to filter logs from.
     * @param endTime An optional end date/time to filter logs up to.
     * @param includePendingUpload If false, eligible logs are first marked for upload before
     *                             the batches are prepared.
     */
    fun uploadLogsToServer(
        tags: List<String>?,
        levels: List<Int>?,
        startTime: Date?,
        endTime: Date?,
        includePendingUpload: Boolean
    ) {
        // The URL is read once so that the comparison and the Retrofit build below use the same
        // value.
        val serverUploadUrl = configuration.serverUploadUrl
        // Recria o serviço da API apenas quando o URL do servidor muda
        synchronized(LogApiClient.INSTANCE) {
            // The lock on LogApiClient stops two concurrent callers from both rebuilding it or
            // reading baseUrl and apiService halfway through an update.
            if (LogApiClient.baseUrl != serverUploadUrl) {
                LogApiClient.baseUrl = serverUploadUrl
                // The connection timeout is 30 seconds and the read timeout is 60 seconds.
                val client = OkHttpClient.Builder()
                    .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                    .readTimeout(60000L, TimeUnit.MILLISECONDS)
                    .build()
                LogApiClient.logApiService = Retrofit.Builder()
                    .baseUrl(serverUploadUrl)
                    .addConverterFactory(MoshiConverterFactory.create(LogApiClient.moshi))
                    .client(client)
                    .build()
                    .create(LogApiService::class.java)
            }
        }

        applicationScope.launch {
            try {
                if (!includePendingUpload) {
                    markEligibleLogsForUpload(tags, levels, startTime, endTime, configuration.uploadBatchSize)
                }

                var totalLogsSent = 0
                // A full batch means more logs may remain. With uploadBatchSize 100 and 250
                // matching logs, batches of 100, 100 and 50 are sent. With exactly 200, a third,
                // empty batch ends the loop at the isEmpty check.
                do {
                    val (logsToUpload, uploadRequest) = prepareLogUploadBatch(
                        tags, levels, startTime, endTime, includePendingUpload, configuration.uploadBatchSize
                    )

                    if (logsToUpload.isEmpty()) break

                    // Checked for every batch. A missing client throws, the catch below handles
                    // it, and the whole upload ends.
                    val apiService = LogApiClient.logApiService
                        ?: throw IllegalStateException("RetrofitClient must be configured with a base URL using RetrofitClient.configure(url) before accessing logApiService.")
                    val response = apiService.uploadLogs(uploadRequest)
                    val body = response.body()
                    // Both a 2xx status and success == true in the body are required, and a null
                    // body counts as a failure.
                    if (response.isSuccessful && body?.success == true) {
                        totalLogsSent += logsToUpload.size
                        Log.i(
                            TAG, "Successfully uploaded ${logsToUpload.size} filtered logs. " +
                                    "Total uploaded: $totalLogsSent"
                        )
                        val uploadedLogIds = logsToUpload.map { it.id }

                        if (configuration.deleteLogsAfterUpload) {
                            // Uploaded logs are removed from the database.
                            logRepository.deleteLogs(uploadedLogIds)
                        } else {
                            // Uploaded logs are kept and only flagged as uploaded.
                            logRepository.markPendingUpload(uploadedLogIds, false) // Ensure not marked as pending
                            logRepository.markUploaded(uploadedLogIds) // Mark as successfully uploaded
                        }
                    } else {
                        Log.e(
                            TAG, "Failed to upload filtered logs. Response code: ${response.code()}, " +
                                    "Error: ${response.errorBody()?.string()}"
                        )
                        // The logs in the failed batch are left unchanged, and no later batch is
                        // tried in this call.
                        break
                    }
                } while (logsToUpload.size >= configuration.uploadBatchSize)

                Log.i(TAG, "Filtered log upload process completed. Total logs sent: $totalLogsSent")

            } catch (e: Exception) {
                Log.e(TAG, "Error during filtered log upload: ${e.message}", e)
            }
        }
    }

    /**
     * Marks matching logs as pending upload, querying at most batchSize ids at a time. It
     * stops after the first query that returns fewer than batchSize ids. An empty result still
     * calls markPendingUpload with an empty list.
     */
    private suspend fun markEligibleLogsForUpload(
        tags: List<String>?,
        levels: List<Int>?,
        startTime: Date?,
        endTime: Date?,
        batchSize: Int) {

        var markedCount = 0
        // Only the first emission of the flow is used, and a null list counts as empty.
        val restOfLogs = logRepository.queryLogs(tags = tags, levels = levels, startTime = startTime, endTime = endTime, pendingOnly = false, limit = batchSize).first() ?: emptyList()
        var restOfLogsMapped = restOfLogs.map { it.id }

        while (true) {
            logRepository.markPendingUpload(restOfLogsMapped, true)
            markedCount += restOfLogsMapped.size
            if (restOfLogsMapped.size < batchSize) {
                break
            }
            // Consulta o próximo lote de logs e obtém os IDs dos logs
            val next = logRepository.queryLogs(tags = tags, levels = levels, startTime = startTime, endTime = endTime, pendingOnly = false, limit = batchSize).first() ?: emptyList()
            restOfLogsMapped = next.map { it.id }
        }
    }

    /**
     * Returns the queried entities and the request built from them in the same order. Each
     * logTime is the epoch-millisecond timestamp as ISO-8601 in UTC, ending in "Z".
     */
    private suspend fun prepareLogUploadBatch(
        tags: List<String>?,
        levels: List<Int>?,
        startTime: Date?,
        endTime: Date?,
        onlyUploadMarkedLogs: Boolean,
        batchSize: Int
    ): Pair<List<LogEntry>, UploadRequest> {
        // Consulta os logs no banco de dados
        // When onlyUploadMarkedLogs is true, the tag, level and time filters are ignored and
        // only batchSize limits the query.
        val reader: Flow<List<LogEntry>?> = if (!onlyUploadMarkedLogs) {
            logRepository.queryLogs(tags, levels, startTime, endTime, pendingOnly = true, batchSize)
        } else {
            logRepository.target.queryPendingUploadConfirmations(batchSize)
        }
        // An empty batch still produces a request, with an empty logs list.
        val batch = reader.first() ?: emptyList()

        // Converte os logs do banco de dados para o formato esperado pela API
        val logInfoList = batch.map { log ->
            LogInfo(
                logLevel = LogLevel.entries.firstOrNull { it.androidLogLevel == log.level }.toString(),
                logMessage = buildString {
                    // Null parts become empty strings. For example, thread "main", class
                    // "Foo", method "bar", line 42, tag "Net" and message "ok" give
                    // "[main] [Foo bar:42] Net:ok".
                    append("[${log.thread ?: ""}] [${log.file ?: ""} ${log.method ?: ""}:${log.line ?: ""}] ")
                    append("${log.tag ?: ""}:")
                    // The stack trace is appended after a blank line, and only when it is
                    // non-null.
                    append("${log.message}${log.stackTrace?.let { "\n\n$it" } ?: ""}")
                },
                logComponent = "Android",
                logTime = Instant.ofEpochMilli(log.timestamp)
                    .atOffset(ZoneOffset.UTC)
                    .format(DateTimeFormatter.ISO_INSTANT)
            )
        }

        // appName and deviceId may be null and are passed as they are.
        val uploadRequest = UploadRequest(
            appName = configuration.appName,
            deviceId = configuration.deviceId,
            logs = logInfoList
        )

        return Pair(batch, uploadRequest)
    }
}
