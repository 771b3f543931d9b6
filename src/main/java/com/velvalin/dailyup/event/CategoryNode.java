/*
 * Pairs a list of item groups with the tree node that shows them, plus a page index that starts at
 * 0. The only constructor always leaves the title empty.
 */
package com.velvalin.dailyup.event;

import com.velvalin.dailyup.model.ItemGroup;
import com.unnamed.b.atv.model.TreeNode;

import java.util.List;

public class CategoryNode {
  public final String title;

  public List<ItemGroup> items;

  public int pageIndex = 0;

  public TreeNode treeNode;

  public CategoryNode(List<ItemGroup> items,TreeNode treeNode){
    this.title = "";
    this.items = items;
    this.treeNode = treeNode;
  }
}
