/*
 * Holds one video's file path as a mutable string.
 */
package free.kwai.kwaivideo

class Videos{
    var path_video:String
    constructor( path_video: String) {
        this.path_video = path_video
    }
}
