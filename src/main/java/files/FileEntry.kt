// A file shown in the large-file confirm sheet (AuthLayouts.largeFileConfirmDialog): a local copy's path and its description.
package files

data class FileEntry(val name: String?, val filePath: String?, val isLocal: Boolean, val description: String?)
