package com.pelvivio.dblogger.network

import com.pelvivio.dblogger.data.LogLevel
import com.pelvivio.dblogger.network.data.LogInfo
import com.pelvivio.dblogger.network.data.LogUploaderConfiguration
import com.pelvivio.dblogger.network.data.UploadRequest
import app.database2.DatabaseHolder
import entity.LogEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import app.delegate.DelegatingHandler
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
 */
class LogUploader(
    private val logRepository: DelegatingHandler,
    private val applicationScope: CoroutineScope,
    private val configuration: LogUploaderConfiguration
) {

    /**
     * Realiza o upload dos logs para o servidor, respeitando os filtros informados.
     * O upload é disparado no escopo da aplicação, sem bloquear quem chamou.
     *
     * @param allowedLogLevels Lista de níveis de log que serão enviados
     * @param startTime Hora inicial para filtrar os logs
     * @param endTime Hora final para filtrar os logs
     * @param onlyUploadMarkedLogs Se verdadeiro, usa apenas os logs já marcados como pendentes de upload; caso contrário, consulta os logs pelos filtros informados.
     */
    fun uploadLogsToServer(
        allowedLogLevels: ArrayList<String>,
        startTime: Date,
        endTime: Date,
        onlyUploadMarkedLogs: Boolean
    ) {
        // The URL is read once so that the comparison and the Retrofit build below use the same
        // value.
        val serverUploadUrl = configuration.serverUploadUrl
        // Recria o serviço da API apenas quando o URL do servidor muda
        synchronized(LogApiClient) {
            // The lock on LogApiClient stops two concurrent callers from both rebuilding it or
            // reading baseUrl and apiService halfway through an update.
            if (LogApiClient.baseUrl != serverUploadUrl) {
                LogApiClient.baseUrl = serverUploadUrl
                // The connection timeout is 30 seconds and the read timeout is 60 seconds.
                val client = OkHttpClient.Builder()
                    .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                    .readTimeout(60000L, TimeUnit.MILLISECONDS)
                    .build()
                LogApiClient.apiService = Retrofit.Builder()
                    .baseUrl(serverUploadUrl)
                    .addConverterFactory(MoshiConverterFactory.create(LogApiClient.moshi))
                    .client(client)
                    .build()
                    .create(LogApiService::class.java)
            }
        }

        // This returns before any query runs. The work runs in applicationScope, so it outlives
        // the caller, and its failures go to that scope.
        applicationScope.launch {
            // Prepara o lote de logs para upload
            prepareLogUploadBatch(
                this@LogUploader,
                allowedLogLevels,
                null,
                startTime,
                endTime,
                onlyUploadMarkedLogs,
                configuration.uploadBatchSize
            )
        }
    }

    companion object {
        /**
         * Marks matching logs as pending upload, querying at most batchSize ids at a time. It
         * stops after the first query that returns fewer than batchSize ids. An empty result still
         * calls markPendingUpload with an empty list.
         */
        suspend fun markEligibleLogsForUpload(
            logUploader: LogUploader,
            allowedLogLevels: List<String>,
            allowedComponents: List<String>,
            startTime: Date,
            endTime: Date,
            batchSize: Int) {

            var markedCount = 0
            // Only the first emission of the flow is used, and a null list counts as empty.
            val restOfLogs = logUploader.logRepository.queryLogs(allowedLevels = allowedLogLevels, allowedComponents = allowedComponents, startTime = startTime, endTime = endTime, preventToMarkCurrentLogsForUpload = false, limit = batchSize).first() ?: emptyList()
            var restOfLogsMapped = restOfLogs.map { it.id }

            while (true) {
                logUploader.logRepository.markPendingUpload(restOfLogsMapped, true)
                markedCount += restOfLogsMapped.size
                if (restOfLogsMapped.size < batchSize) {
                    break
                }
                // Consulta o próximo lote de logs e obtém os IDs dos logs
                val next = logUploader.logRepository.queryLogs(allowedLevels = allowedLogLevels, allowedComponents = allowedComponents, startTime = startTime, endTime = endTime, preventToMarkCurrentLogsForUpload = false, limit = batchSize).first() ?: emptyList()
                restOfLogsMapped = next.map { it.id }
            }
        }

        /**
         * Returns the queried entities and the request built from them in the same order. Each
         * logTime is the epoch-millisecond timestamp as ISO-8601 in UTC, ending in "Z".
         */
        suspend fun prepareLogUploadBatch(
            logUploader: LogUploader,
            allowedLogLevels: List<String>,
            allowedComponents: List<String>?,
            startTime: Date,
            endTime: Date,
            onlyUploadMarkedLogs: Boolean,
            batchSize: Int
        ): Pair<List<LogEntity>, UploadRequest> {
            // Consulta os logs no banco de dados
            logUploader.run {
                // When onlyUploadMarkedLogs is true, the level, component and time filters are
                // ignored and only batchSize limits the query. In that case logRepository.target
                // must be a DatabaseHolder, or the cast throws ClassCastException.
                val reader: Flow<List<LogEntity>?> = if (!onlyUploadMarkedLogs) {
                    logRepository.queryLogs(allowedLogLevels, allowedComponents, startTime, endTime, preventToMarkCurrentLogsForUpload = true, batchSize)
                } else {
                    (logRepository.target as DatabaseHolder).queryPendingUploadConfirmations(batchSize)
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
                            append("[${log.threadName ?: ""}] [${log.className ?: ""} ${log.methodName ?: ""}:${log.lineNumber ?: ""}] ")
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
    }
}
