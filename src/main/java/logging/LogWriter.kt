package logging

import android.app.Application
import app.delegate.DelegatingHandler

/** Writes log lines into the file named by the handler's LogTarget, in the application's files. */
class LogWriter(@JvmField val application: Application, @JvmField val target: DelegatingHandler)
