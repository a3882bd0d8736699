/*
 * Callback with one no-argument notice that some work has completed.
 */
package app.ui

interface ResultListener {

    fun onComplete()
}
