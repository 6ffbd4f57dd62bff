// ActivityResultRegistry under the name the first commit's copy of rememberLauncherForActivityResult's effect imports it by.
package registry

typealias ResultRegistry = androidx.activity.result.ActivityResultRegistry
