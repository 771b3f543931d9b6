// Stand-in for the Umeng update SDK's UpdateResponse: the details of an available update (none is ever found here).
package com.umeng.update;

public class UpdateResponse {
}
