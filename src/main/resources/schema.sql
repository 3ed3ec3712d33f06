-- The MariaDB schema of the collector. rm_docker_node is filled by whoever registers the nodes.
CREATE TABLE IF NOT EXISTS rm_docker_node (
	internalip VARCHAR(64) NOT NULL PRIMARY KEY,
	containerruntimeversion VARCHAR(64) NOT NULL
);

CREATE TABLE IF NOT EXISTS tb_kube_conf_cont_dock (
	device VARCHAR(64) NOT NULL,
	uuid VARCHAR(128) NOT NULL,
	coll_time TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS tb_kube_perf_cont_cpu_mem (
	device VARCHAR(64) NOT NULL,
	cpu_total DOUBLE,
	mem_usage BIGINT,
	cpu_perc_usage INT,
	mem_perc_usage INT,
	mem_capacity DOUBLE,
	coll_time TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS tb_kube_perf_cont_file_system (
	device VARCHAR(64) NOT NULL,
	fs_name VARCHAR(255),
	fs_capacity VARCHAR(32),
	fs_usage VARCHAR(32),
	fs_usage_perc INT,
	coll_time TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS tb_kube_perf_cont_network_interface (
	device VARCHAR(64) NOT NULL,
	if_name VARCHAR(64),
	tx_bytes_per_second BIGINT,
	rx_bytes_per_second BIGINT,
	coll_time TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS tb_kube_perf_docker (
	device VARCHAR(64) NOT NULL,
	name VARCHAR(255),
	uuid VARCHAR(128),
	name_space VARCHAR(64),
	creation_time VARCHAR(64),
	image VARCHAR(255),
	cpu_usage_total BIGINT,
	mem_usage BIGINT,
	mem_perc_usage INT,
	cpu_perc_usage INT,
	coll_time TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS tb_kube_perf_dock_file_system (
	device VARCHAR(64) NOT NULL,
	uuid VARCHAR(128),
	fs_name VARCHAR(255),
	fs_capacity VARCHAR(32),
	fs_usage VARCHAR(32),
	fs_usage_perc INT,
	coll_time TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS tb_kube_perf_dock_network_interface (
	device VARCHAR(64) NOT NULL,
	uuid VARCHAR(128),
	if_name VARCHAR(64),
	tx_bytes_per_second BIGINT,
	rx_bytes_per_second BIGINT,
	coll_time TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP
);
