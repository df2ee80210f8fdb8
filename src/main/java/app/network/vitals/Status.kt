/*
 * Lists the three states a Resource reports: done, failed or in progress.
 */
package app.network.vitals

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
