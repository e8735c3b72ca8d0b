package com.pelvivio.dblogger.network.data

/**
 * Configuração para o uploader de logs.
 * Esta classe permite configurar todos os detalhes necessários para o upload de logs,
 * incluindo o URL do servidor, identificadores de aplicativo e dispositivo, e outras opções.
 *
 * @param serverUploadUrl URL completo do servidor fornecido pelo usuário
 * @param deviceId Identificador opcional do dispositivo para rastreamento
 * @param appName Nome da aplicação enviado no pedido de upload de logs
 * @param uploadBatchSize Tamanho máximo do lote de logs para upload
 * @param deleteLogsAfterUpload Verifica se o upload deve deletar os logs da base após os mesmos serem enviados com sucessso.
 */
data class LogUploaderConfiguration(
  val deviceId: String?,
  val appName: String?,
  val serverUploadUrl: String,
  val uploadBatchSize: Int,
  val deleteLogsAfterUpload: Boolean,
  val resetPendingOnStartup: Boolean = true,
)
