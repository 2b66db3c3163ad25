/*
 * One page of drive nodes plus the next page's token.
 */
package com.galtedor.data.repository.amazon

import com.amazon.clouddrive.model.Node

class ChildrenPage(val nodeList: List<Node>, val nextToken: String?)
