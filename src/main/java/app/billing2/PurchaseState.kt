/*
 * Lists the states of a purchase, including loading and error.
 */
package app.billing2

enum class PurchaseState {
    NONE,
    PENDING,
    PURCHASED,
    ERROR,
    LOADING
}
