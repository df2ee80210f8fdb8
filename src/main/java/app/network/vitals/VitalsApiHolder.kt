/*
 * Holds a replaceable VitalsApi proxy created from the shared ApiClient.
 */
package app.network.vitals

class VitalsApiHolder {
    var vitalsApi = ApiClient.createVitalsApi()
}
