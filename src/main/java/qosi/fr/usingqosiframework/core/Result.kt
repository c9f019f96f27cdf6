package qosi.fr.usingqosiframework.core

/**
 * The outcome of a request: its data, or the error that stopped it.
 */
sealed class Result<out T> {

    data class Success<out T>(val data: T) : Result<T>()

    /**
     * Nothing as the type lets an Error stand for a Result of any T.
     */
    data class Error(val exception: Exception) : Result<Nothing>()
}
