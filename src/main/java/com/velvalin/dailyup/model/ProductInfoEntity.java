package com.velvalin.dailyup.model;

/**
 * Product of a package order (MinePackageEntity).
 */
public class ProductInfoEntity {
}
