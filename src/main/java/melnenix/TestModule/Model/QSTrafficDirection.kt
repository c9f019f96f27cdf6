/*
 * Distinguishes download, upload and stationary traffic for a test.
 */
package melnenix.TestModule.Model

enum class QSTrafficDirection {
    download,
    upload,
    stationary
}
